/*
 * Reads the two stored trainings, short game and putting, from the default SharedPreferences,
 * where each is kept as a Gson JSON string under its own key, and finds one of them by UUID. Each
 * call parses the stored JSON again, so it picks up values saved elsewhere and returns a new
 * object every time.
 */
package nl.soldetor.pocketpro.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class Trainings {

    public static final String UUID_SHORT_GAME = "f0489f51-9184-4cb2-80bf-47b68f7b303c";

    public static final String UUID_PUTTING = "16368650-5478-46c3-bbde-2bb9bcc27dd0";

    /**
     * A missing key yields an empty new Training rather than null; getPuttingTraining does the
     * same for the putting key.
     */
    public static Training getShortTraining(Context context) {
        Gson gson = new Gson();
        final SharedPreferences appSharedPrefs =  PreferenceManager.getDefaultSharedPreferences(context);
        String trainingJson = appSharedPrefs.getString("trainings_shortgame_data", null);
        Training trainingShort = new Training();
        if (trainingJson != null) {
            trainingShort = gson.fromJson(trainingJson, Training.class);
        }
        return trainingShort;
    }

    public static Training getPuttingTraining(Context context) {
        Gson gson = new Gson();
        final SharedPreferences appSharedPrefs =  PreferenceManager.getDefaultSharedPreferences(context);
        String trainingJson = appSharedPrefs.getString("trainings_puttgame_data", null);
        Training puttTraining = new Training();
        if (trainingJson != null) {
            puttTraining = gson.fromJson(trainingJson, Training.class);
        }
        return puttTraining;
    }

    /**
     * Checks the short game training first, then putting, and returns the first whose UUID
     * matches, or null when neither does.
     */
    public static Training getTrainingByUuid(String trainingUuid, Context context) {
        List<Training> list = new ArrayList<>();
        list.add(getShortTraining(context));
        list.add(getPuttingTraining(context));

        Training usedTraining = null;

        for (Training training : list) {
            if (training.getTrainingUuid().equals(trainingUuid)) {
                usedTraining = training;
                break;
            }
        }

        return usedTraining;
    }

}
