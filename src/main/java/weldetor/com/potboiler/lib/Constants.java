package weldetor.com.potboiler.lib;

/**
 *
 * Interface for constants.
 *
 */
public interface Constants {
    //TAG for logging
    String TAG = "Example";
}
