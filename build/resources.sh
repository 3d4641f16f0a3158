#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (target/aars), puts their classes on the class paths and links
# the app's resources with theirs through Debian's aapt into target/<artifact>.apk, the R classes
# of the libraries going to target/generated-sources/aapt. Writes Robolectric's test_config.
set -euo pipefail
target=$1 framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
app_package=com.calnodor.kalyan.official
gen=$target/generated-sources/aapt
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/aar"
rm -rf "$gen" && mkdir -p "$gen"

unpack() { # aar, classes folder
  local dir=$target/aar/$(basename "$1" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  echo "$dir"
}

res_args=() packages=()
for aar in "$target"/aars/main/*.aar; do
  dir=$(unpack "$aar" "$target/classes")
  if [ -d "$dir/res" ]; then
    # aapt v1 does not know aapt2's short form for ids.
    { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
# The test scope repeats the main AARs; only the others (androidx.test) are unpacked here.
for aar in "$target"/aars/test/*.aar; do
  [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes" > /dev/null
done

apk=$target/app.apk
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -J "$gen" \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" -A "$base/src/main/assets" -F "$apk" \
  --extra-packages "$extra" -S "$base/src/main/res" "${res_args[@]}"
# The app's own R is the committed R.java.
rm -rf "$gen/${app_package//.//}"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$app_package
PROPS
