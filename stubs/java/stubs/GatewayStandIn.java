/*
 * Stand-in for the payment gateway behind GatewayApiService, a billing service that is not rebuilt
 * here. It creates merchant orders (id, amounts, a upi:// link, a placeholder QR image as a PNG
 * data URL and a checkout token) and answers each order's status for its token, always "pending":
 * nobody pays it. Served by BackendServer's process.
 */
package stubs;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

class GatewayStandIn {

    private final Map<String, JsonObject> orders = new HashMap<>();

    void register(BackendServer server) {
        server.route("POST api/merchant/orders", (ex, p, body) -> {
            String apiKey = ex.getRequestHeaders().getFirst("x-api-key");
            if (apiKey == null || apiKey.isEmpty()) throw new BackendServer.Refused(401, "Missing API key");
            double amount = body.get("amount").getAsDouble();
            if (amount <= 0) throw new BackendServer.Refused(400, "Amount must be positive");
            String id = "order_" + (orders.size() + 1);
            JsonObject order = new JsonObject();
            order.addProperty("id", id);
            order.addProperty("amount", amount);
            order.addProperty("baseAmount", amount);
            order.addProperty("merchantOrderId", BackendServer.text(body, "merchantOrderId"));
            order.addProperty("upiUri", "upi://pay?pa=merchant@upi&pn=Merchant&am=" + amount + "&tr=" + id);
            order.addProperty("qrCodeDataUrl", "data:image/png;base64," + placeholderQr());
            order.addProperty("checkoutToken", UUID.randomUUID().toString());
            order.addProperty("status", "pending");
            orders.put(id, order);
            return order;
        });
        server.route("GET api/checkout/orders/([^/]+)", (ex, path, body) -> {
            JsonObject order = orders.get(path.group(1));
            if (order == null) throw new BackendServer.Refused(404, "Order not found");
            if (!order.get("checkoutToken").getAsString().equals(ex.getRequestHeaders().getFirst("x-checkout-token"))) {
                throw new BackendServer.Refused(401, "Invalid checkout token");
            }
            JsonObject status = new JsonObject();
            status.addProperty("id", order.get("id").getAsString());
            status.addProperty("status", "pending");
            status.addProperty("paymentVerified", false);
            return status;
        });
    }

    /** A plain dark square standing in for the QR code. */
    private static String placeholderQr() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, Color.DARK_GRAY.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
