/*
 * Runs the plug-in end to end: each run writes player lines to a file, starts the stub server in a
 * new JVM inside a temporary directory with target/classes as the plug-in, and returns all it
 * printed. Within one test, runs share that directory, so a later run reads the config.yml and
 * data.json that an earlier one left in plugins/TFCraft. data.json is keyed by the SHA-256 hex of
 * a player's name, and each entry's Base32 secretKey gives the current TOTP code.
 */
package fr.TalleZo.TFCraft;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import de.taimos.totp.TOTP;
import org.bukkit.craftbukkit.libs.org.apache.commons.codec.binary.Base32;
import org.bukkit.craftbukkit.libs.org.apache.commons.codec.binary.Hex;
import org.bukkit.craftbukkit.libs.org.apache.commons.codec.digest.DigestUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TFCraftTest {

    private static final String ALICE = "alice join tfa.staff";

    @TempDir
    Path dir;

    /**
     * Each call overwrites in.txt and out.txt, and it blocks until the child JVM ends, which
     * happens at "stop" or at the end of input.
     */
    private String run(String... lines) throws Exception {
        File in = dir.resolve("in.txt").toFile();
        File out = dir.resolve("out.txt").toFile();
        Files.write(in.toPath(), Arrays.asList(lines));
        // The child gets the test's own class path, so the stubs and libraries load, and its
        // working directory makes plugins/ land in the temporary directory.
        new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "org.bukkit.Server", new File("target/classes").getAbsolutePath())
                .directory(dir.toFile()).redirectInput(in).redirectOutput(out).redirectErrorStream(true).start().waitFor();
        return new String(Files.readAllBytes(out.toPath()));
    }

    private void editConfig(String from, String to) throws Exception {
        Path config = dir.resolve("plugins/TFCraft/config.yml");
        // A plain text replace on the whole file, so from must appear word for word; if it is
        // absent, the file is written back unchanged.
        Files.write(config, new String(Files.readAllBytes(config)).replace(from, to).getBytes());
    }

    private Path data() {
        return dir.resolve("plugins/TFCraft/data/data.json");
    }

    private String secret(String name) throws Exception {
        // A name with no entry makes the get on null throw a NullPointerException.
        JSONObject data = (JSONObject) new JSONParser().parse(new String(Files.readAllBytes(data())));
        return (String) ((JSONObject) data.get(DigestUtils.sha256Hex(name))).get("secretKey");
    }

    // The code of name's secret, early enough in its 30 s for the next run
    private String code(String name) throws Exception {
        // Example: at 27000 ms into a window it sleeps 3100 ms, landing 100 ms into the next
        // window; at 25000 ms or less it does not sleep, so the code stays valid for at least 5 s.
        long time = System.currentTimeMillis() % 30000;
        Thread.sleep(time > 25000 ? 30100 - time : 0);
        // getOTP takes the key as hex, so the Base32 secret is decoded to bytes and then
        // hex-encoded.
        return TOTP.getOTP(Hex.encodeHexString(new Base32().decode(secret(name))));
    }

    @Test
    void enableWritesDefaultsReadsEditsAndDisables() throws Exception {
        String out = run("stop");
        // With "stop" as the only line, the output is only the enable and disable messages.
        assertTrue(out.equals("[2FC] 2 Factor Authentication has been activated !\n[2FC] 2 Factor Authentication has been desactivated\n"), out);
        assertTrue(Files.exists(data()));
        editConfig("Sign up", "Edited");
        // The second run reads the edited file instead of the jar's defaults; \S* lets colour
        // codes sit before the text.
        assertTrue(run(ALICE, "alice move").matches("(?s).*\\[alice] \\S*Edited: /tfa create.*"));
    }

    @Test
    void guardHoldsStaffAndPlayersOnlyWhenTheRulesSay() throws Exception {
        String out = run(ALICE, "alice move", "alice chat hi", "alice drop", "alice book", "alice interact", "alice consume",
                "alice /spawn /tfa", "alice /tfa", "carol join tfa.player", "carol move", "bob join", "bob move");
        // split yields one more piece than there are matches, so 8 means 7 "Sign up" messages and
        // 7 cancelled actions.
        assertTrue(out.split("Sign up").length == 8 && out.split(": cancelled").length == 8, out);
        assertTrue(out.contains("[alice] Usage") && out.contains("carol move: done") && out.contains("bob move: done"), out);
        editConfig("PlayersMustSecure: false", "PlayersMustSecure: true");
        // Once PlayersMustSecure is true, a player with tfa.player is held too.
        assertTrue(run("carol join tfa.player", "carol move").contains("carol move: cancelled"));
    }

    @Test
    void createSavesTheSecretAndSendsItWithItsLink() throws Exception {
        String out = run(ALICE, "alice /tfa create");
        String secret = secret("alice");
        // 32 Base32 characters carry 160 bits.
        assertTrue(secret.matches("[A-Z2-7]{32}") && out.contains("Your secret key: " + secret) && out.contains("scan its QR code"), out);
        assertTrue(out.contains("[QR code] (link: https://www.google.com/chart?chs=200x200&cht=qr&chl="
                + "otpauth://totp/alice-MyServer?secret=" + secret + ")"), out);
        // data.json is made unreadable; the size check proves that create leaves it untouched and
        // sends no key.
        Files.write(data(), "{".getBytes());
        out = run(ALICE, "alice /tfa create");
        assertTrue(Files.size(data()) == 1 && !out.contains("secret key"), out);
    }

    @Test
    void loginTakesTheCurrentCodeAgainAfterComingBack() throws Exception {
        run(ALICE, "alice /tfa create");
        // The code is taken before the run, so its window covers the whole run.
        String code = code("alice");
        // The leading 0 makes the first login wrong; after quit and join, the same code must be
        // accepted again.
        String out = run(ALICE, "alice /tfa login 0" + code, "alice move", "alice /tfa login " + code, "alice move",
                "alice quit", ALICE, "alice move", "alice /tfa login " + code, "alice move");
        assertTrue(out.matches("(?s).*Wrong code.*Log in.*move: cancelled.*Logged in.*move: done.*Log in.*move: cancelled.*Logged in.*move: done.*"), out);
    }

    @Test
    void wrongUseGetsTheUsage() throws Exception {
        String out = run(ALICE, "alice /tfa create x y", "alice /tfa create", "alice /tfa login", "alice /tfa create");
        // Three usages: extra arguments, login with no code, and a second create for a player who
        // already has a key.
        assertTrue(out.matches("(?s).*Usage.*secret key.*Usage.*Usage.*") && out.split("Usage").length == 4, out);
    }

    @Test
    void eachPlayerSignsUpAsThemselves() throws Exception {
        String out = run(ALICE, "bob join tfa.staff", "alice /tfa create", "bob /tfa create");
        assertTrue(out.matches("(?s).*\\[alice] \\S*Your secret key: " + secret("alice") + ".*\\[bob] \\S*Your secret key: " + secret("bob") + ".*"), out);
    }
}
