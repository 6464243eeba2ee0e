package fr.TalleZo.TFCraft;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TFCraftTest {

    private static final String ALICE = "alice join tfa.staff";

    @TempDir
    Path dir;

    private String run(String... lines) throws Exception {
        File in = dir.resolve("in.txt").toFile();
        File out = dir.resolve("out.txt").toFile();
        Files.write(in.toPath(), Arrays.asList(lines));
        new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "org.bukkit.Server", new File("target/classes").getAbsolutePath())
                .directory(dir.toFile()).redirectInput(in).redirectOutput(out).redirectErrorStream(true).start().waitFor();
        return new String(Files.readAllBytes(out.toPath()));
    }

    private void editConfig(String from, String to) throws Exception {
        Path config = dir.resolve("plugins/TFCraft/config.yml");
        Files.write(config, new String(Files.readAllBytes(config)).replace(from, to).getBytes());
    }

    @Test
    void enableWritesDefaultsReadsEditsAndDisables() throws Exception {
        String out = run("stop");
        assertTrue(out.equals("[2FC] 2 Factor Authentication has been activated !\n[2FC] 2 Factor Authentication has been desactivated\n"), out);
        assertTrue(Files.exists(dir.resolve("plugins/TFCraft/data/data.json")));
        editConfig("Sign up", "Edited");
        assertTrue(run(ALICE, "alice move").matches("(?s).*\\[alice] \\S*Edited: /tfa create.*"));
    }
}
