/*
 * Loads one training set from a JSON file bundled in the app's assets and turns it into a Training
 * object with Gson. The type string picks the asset file, and the stream is closed whether parsing
 * succeeds or fails. Any IOException while opening or reading becomes an ApiErrorException with
 * code 0, so callers handle asset failures the same way as API errors.
 */
package nl.soldetor.pocketpro.assets;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import nl.soldetor.pocketpro.error.ApiErrorException;
import nl.soldetor.pocketpro.model.ApiError;
import nl.soldetor.pocketpro.model.Training;

public class TrainingLoader {

    /**
     * Type keys that callers pass to loadTraining; each one matches exactly one asset path below.
     */
    public static String SHORT = "short";
    public static String PUTT = "putt";

    private static String SHORT_FILE = "json/golf-data-short.json";
    private static String PUTT_FILE = "json/golf-data-putt.json";

    private Context context;

    public TrainingLoader(Context context) {

        this.context = context;
    }

    /**
     * The type must be non-null and one of SHORT or PUTT; the match is exact and case-sensitive.
     */
    public Training loadTraining(String type) throws ApiErrorException {

        InputStream inputStream = null;

        try {

            if (type.equals(SHORT)) {
                inputStream = context.getAssets().open(SHORT_FILE);
            } else if (type.equals(PUTT)) {
                inputStream = context.getAssets().open(PUTT_FILE);
            }

            Gson gson = new Gson();

            return gson.fromJson(new InputStreamReader(inputStream), Training.class);

        } catch (IOException e) {

            // The cause is not kept; callers only see a fixed message with code 0.
            throw new ApiErrorException(new ApiError(0, "Error getting data from Assets"));
        } finally {

            // The stream is null when opening failed, so it is only closed when it was actually
            // opened.
            if (inputStream != null) {

                try {
                    inputStream.close();
                } catch (IOException ignore) {}
            }
        }
    }

}
