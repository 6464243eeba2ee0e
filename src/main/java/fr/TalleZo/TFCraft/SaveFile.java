/*
 * Persists player TOTP secrets in one JSON file, data/data.json in the plugin data folder. The
 * file holds an object mapping the SHA-256 hex of a player name to an object with a secretKey
 * field. createFile must run first to make the directory and empty file. saveData reads the whole
 * object, replaces one entry and rewrites the file, while getSecretKeyOf parses the file on every
 * lookup; an empty file counts as no players.
 */
package fr.TalleZo.TFCraft;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class SaveFile {

    public void createFile() {
        Path jsonFile;
        try {
            jsonFile = Paths.get(Main.getPathFile().getAbsolutePath() + File.separator + "data" + File.separator);
            // Creating directories that already exist does nothing, so this can run on every
            // enable.
            Files.createDirectories(jsonFile);
            File file = new File (Main.getPathFile().getAbsolutePath() + File.separator + "data" + File.separator + "data"+ ".json");
            if (!file.exists()) {            
                file.createNewFile();
            }
        } catch (IOException ex) {
            Logger.getLogger(SaveFile.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Save data json file
     *
     * @param data
     * @param sha256PlayerName
     */
    public void saveData(JSONObject data, String sha256PlayerName) {
        JSONParser jsonParser = new JSONParser();
        JSONObject playersList = new JSONObject();
        //Reads the file
        try ( FileReader reader = new FileReader(Main.getPathFile().getAbsolutePath() + File.separator + "data" + File.separator + "data" + ".json")) {
            //Checks if it has data
            if ((new File(Main.getPathFile().getAbsolutePath() + File.separator + "data" + File.separator + "data" + ".json")).length() != 0) {
                // Only a non-empty file is parsed; a freshly created empty file starts as the
                // empty object.
                playersList = (JSONObject) jsonParser.parse(reader);
            }
        } catch (IOException ex) {
            Logger.getLogger(SaveFile.class.getName()).log(Level.SEVERE, null, ex);
            // On a read or parse failure nothing is written, so the existing players are not
            // overwritten by an object holding only the new entry.
            return;
        } catch (ParseException ex) {
            Logger.getLogger(SaveFile.class.getName()).log(Level.SEVERE, null, ex);
            return;
        }
        //Add data
        playersList.put(sha256PlayerName, data);
        //Writes the file
        try ( FileWriter file = new FileWriter(Main.getPathFile().getAbsolutePath() + File.separator + "data" + File.separator + "data" + ".json")) {
            file.write(playersList.toJSONString());
            file.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public String getSecretKeyOf(Joueur j){
        JSONParser jsonParser = new JSONParser();
        String secretKey = "";
        // A zero-length file returns "" without parsing.
        if ((new File(Main.getPathFile().getAbsolutePath() + File.separator + "data" + File.separator + "data" + ".json")).length() != 0) {
            try ( FileReader reader = new FileReader(Main.getPathFile().getAbsolutePath() + File.separator + "data" + File.separator + "data" + ".json")) {
            JSONObject playersList = (JSONObject) jsonParser.parse(reader);
            
            // Lookup uses the hashed current name, so a different name maps to a different entry.
            JSONObject player = (JSONObject) playersList.get(Main.toSHA256(j.getPlayer().getName()));
            // Players not yet saved have no entry
            if (player != null) {
                secretKey = (String) player.get("secretKey");
            }
            
        } catch (FileNotFoundException e) {
            // Read and parse failures reach callers such as isSignedUp as unchecked exceptions.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        } else return "";
        
        return secretKey;
    }
}
