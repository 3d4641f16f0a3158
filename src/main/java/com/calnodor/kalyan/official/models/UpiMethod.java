package com.calnodor.kalyan.official.models;

/**
 * Reply type of an ApiService call whose body no screen reads.
 */
public class UpiMethod {
}
