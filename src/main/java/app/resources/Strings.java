/*
 * Holds the int IDs of string resources, each read from R.string when the class loads, so callers
 * can pass a field to a resource lookup to get the text for the current locale.
 */
package app.resources;

/**
 * String resource IDs, each field named after its resource.
 */
public final class Strings {

    /**
     * This group covers the language name, the descriptions of each layout kind, and the sample
     * words and numbered transliteration samples.
     */
    public static int language_name = R.string.language_name;
    public static int layout_description_english = R.string.layout_description_english;
    public static int layout_description_transliteration = R.string.layout_description_transliteration;
    public static int layout_description_handwriting = R.string.layout_description_handwriting;
    public static int layout_description_native_layout = R.string.layout_description_native_layout;
    public static int layout_description_voice_typing = R.string.layout_description_voice_typing;
    public static int sample_word_latin = R.string.sample_word_latin;
    public static int sample_word_native = R.string.sample_word_native;
    public static int transliteration_sample_1 = R.string.transliteration_sample_1;
    public static int transliteration_sample_2 = R.string.transliteration_sample_2;
    public static int transliteration_sample_3 = R.string.transliteration_sample_3;

    /**
     * This group covers the setup and help screens. help_url holds the ID of a string resource, so
     * the address itself is read through Resources like any other text.
     */
    public static int exit_setup_message = R.string.exit_setup_message;
    public static int app_name = R.string.app_name;
    public static int enable_now = R.string.enable_now;
    public static int choose_keyboard = R.string.choose_keyboard;
    public static int enable_keyboard_title = R.string.enable_keyboard_title;
    public static int exit = R.string.exit;
    public static int input_method_picker_unavailable = R.string.input_method_picker_unavailable;
    public static int help_url = R.string.help_url;
    public static int help_title = R.string.help_title;

    /**
     * The two handwriting labels share the label_handwriting prefix of their resources.
     */
    public static int label_handwriting_get_ready = R.string.label_handwriting_get_ready;
    public static int label_handwriting_it_takes_more_time = R.string.label_handwriting_it_takes_more_time;
}
