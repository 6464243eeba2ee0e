/*
 * Holds one player's TOTP secret and turns it into login codes and a QR provisioning link. The key
 * starts empty: generateSecretKey creates and saves a new one, and loadSecretKey fills it from the
 * save file only when an entry exists.
 */
package fr.TalleZo.TFCraft;

import java.security.SecureRandom;

import de.taimos.totp.TOTP;

import org.bukkit.craftbukkit.libs.org.apache.commons.codec.binary.Base32;
import org.bukkit.craftbukkit.libs.org.apache.commons.codec.binary.Hex;
import org.bukkit.entity.Player;
import org.json.simple.JSONObject;

class Joueur {

    private Player player;
    private String secretKey;

    public Joueur(Player p) {
        this.player = p;
        this.secretKey = "";
    }

    public void loadSecretKey() {
        if (this.isSignedUp()) {
            this.secretKey = Main.getSaveFile().getSecretKeyOf(this);
        }
    }

    public boolean isSignedUp() {
        // Reads the save file on every call; a missing entry or empty file yields "", meaning not
        // signed up.
        return !Main.getSaveFile().getSecretKeyOf(this).equals("");
    }

    public void generateSecretKey() {

        SecureRandom random = new SecureRandom();
        // 20 random bytes are 160 bits, which encode to exactly 32 Base32 characters with no
        // padding.
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        Base32 base32 = new Base32();
        this.secretKey = base32.encodeToString(bytes);

        JSONObject details = new JSONObject();

        details.put("secretKey", this.secretKey);

        // The entry is keyed by the SHA-256 hex of the player name and replaces any earlier entry.
        Main.getSaveFile().saveData(details, Main.toSHA256(player.getName()));

    }

    public String getTOTPCode() {
        Base32 base32 = new Base32();
        byte[] bytes = base32.decode(this.secretKey);
        // The TOTP library takes the key as hex, so the Base32 text is decoded to bytes and
        // re-encoded.
        String hexKey = Hex.encodeHexString(bytes);
        return TOTP.getOTP(hexKey);
    }

    public Player getPlayer() {
        return this.player;
    }

    public String getSecretKey() {
        return this.secretKey;
    }

    public String getKeyLink() {
        // The otpauth label joins the player name and the configured server name, and a chart
        // service renders the URI as a 200x200 QR image.
        return "https://www.google.com/chart?chs=200x200&cht=qr&chl="
                + "otpauth://totp/" + player.getName() + "-" + Main.main.getConfig().getString("Infos.ServerName")
                + "?secret=" + this.secretKey;
    }

}
