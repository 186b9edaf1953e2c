/*
 * Holds static int arrays of numeric IDs along with int fields that name positions inside those
 * arrays, so callers can pick an entry by a named field instead of a literal position. A field
 * named styleableNIndexM holds M and indexes array styleableN. Fields without an initializer get
 * Java's default of 0. Every array lists its IDs in strictly ascending order, so an index is the
 * rank of its ID within that array. The class has no methods: all values are static state set when
 * the class initializes, and the last two fields copy values from R at that time.
 */
package app.resources;

/**
 * Styleable attribute ID arrays and the attribute indices into them.
 */
public final class ResourceIds2 {

    // Attribute indices into the arrays below
    public static int styleable1Index0;
    /**
     * styleable1 has 69 entries (positions 0 to 68), so every index in this group, the largest
     * being 65, is in range. Positions with no named field, such as 3 to 5, are simply not exposed
     * here. None of these fields is final, so none is a compile-time constant. Callers read the
     * current value at run time, and these fields cannot be used as switch case labels.
     */
    public static int styleable1Index1 = 1;
    public static int styleable1Index2 = 2;
    public static int styleable1Index6 = 6;
    public static int styleable1Index7 = 7;
    public static int styleable1Index8 = 8;
    public static int styleable1Index13 = 13;
    public static int styleable1Index16 = 16;
    public static int styleable1Index18 = 18;
    public static int styleable1Index19 = 19;
    public static int styleable1Index22 = 22;
    public static int styleable1Index23 = 23;
    public static int styleable1Index25 = 25;
    public static int styleable1Index28 = 28;
    public static int styleable1Index29 = 29;
    public static int styleable1Index30 = 30;
    public static int styleable1Index33 = 33;
    public static int styleable1Index34 = 34;
    public static int styleable1Index37 = 37;
    public static int styleable1Index39 = 39;
    public static int styleable1Index40 = 40;
    public static int styleable1Index44 = 44;
    public static int styleable1Index46 = 46;
    public static int styleable1Index47 = 47;
    public static int styleable1Index53 = 53;
    public static int styleable1Index54 = 54;
    public static int styleable1Index59 = 59;
    public static int styleable1Index65 = 65;

    /**
     * styleable4 has 11 entries, and these indices reach only 9. Position 1 and the last position,
     * 10, have no named field.
     */
    public static int styleable4Index0;
    public static int styleable4Index2 = 2;
    public static int styleable4Index3 = 3;
    public static int styleable4Index4 = 4;
    public static int styleable4Index6 = 6;
    public static int styleable4Index7 = 7;
    public static int styleable4Index8 = 8;
    public static int styleable4Index9 = 9;

    /**
     * Only positions 3 and 4 of the five-entry styleable5 are named. styleable5Index3 picks
     * 2130969887, and styleable5Index4 picks the last entry, 2130969975.
     */
    public static int styleable5Index3 = 3;
    public static int styleable5Index4 = 4;

    /**
     * These four indices cover every position of the four-entry styleable6.
     */
    public static int styleable6Index0;
    public static int styleable6Index1 = 1;
    public static int styleable6Index2 = 2;
    public static int styleable6Index3 = 3;

    /**
     * This field has no initializer, so it is 0 and picks the only entry of styleable7,
     * 2130968737.
     */
    public static int styleable7Index0;

    /**
     * styleable8 has 14 entries. These indices run from 5 to 13, so styleable8Index13 picks the
     * last entry, 2130969318, and positions 0 to 4 are not named.
     */
    public static int styleable8Index5 = 5;
    public static int styleable8Index6 = 6;
    public static int styleable8Index7 = 7;
    public static int styleable8Index8 = 8;
    public static int styleable8Index9 = 9;
    public static int styleable8Index10 = 10;
    public static int styleable8Index11 = 11;
    public static int styleable8Index12 = 12;
    public static int styleable8Index13 = 13;

    /**
     * styleable11 has eight entries, and these indices cover 0 to 6. The same ID can sit at
     * different positions in different arrays: 2130969986 is at position 1 of styleable11 but at
     * position 2 of styleable4 and position 3 of styleable30. An index is therefore valid only for
     * the array its name points at.
     */
    public static int styleable11Index0;
    public static int styleable11Index1 = 1;
    public static int styleable11Index2 = 2;
    public static int styleable11Index3 = 3;
    public static int styleable11Index4 = 4;
    public static int styleable11Index5 = 5;
    public static int styleable11Index6 = 6;

    /**
     * styleable12 has 57 entries, so styleable12Index56 picks the last one, 2130970356. Positions
     * 0, 1, 49, 52 and 54 have no named field.
     */
    public static int styleable12Index2 = 2;
    public static int styleable12Index3 = 3;
    public static int styleable12Index4 = 4;
    public static int styleable12Index5 = 5;
    public static int styleable12Index6 = 6;
    public static int styleable12Index7 = 7;
    public static int styleable12Index8 = 8;
    public static int styleable12Index9 = 9;
    public static int styleable12Index10 = 10;
    public static int styleable12Index11 = 11;
    public static int styleable12Index12 = 12;
    public static int styleable12Index13 = 13;
    public static int styleable12Index14 = 14;
    public static int styleable12Index15 = 15;
    public static int styleable12Index16 = 16;
    public static int styleable12Index17 = 17;
    public static int styleable12Index18 = 18;
    public static int styleable12Index19 = 19;
    public static int styleable12Index20 = 20;
    public static int styleable12Index21 = 21;
    public static int styleable12Index22 = 22;
    public static int styleable12Index23 = 23;
    public static int styleable12Index24 = 24;
    public static int styleable12Index25 = 25;
    public static int styleable12Index26 = 26;
    public static int styleable12Index27 = 27;
    public static int styleable12Index28 = 28;
    public static int styleable12Index29 = 29;
    public static int styleable12Index30 = 30;
    public static int styleable12Index31 = 31;
    public static int styleable12Index32 = 32;
    public static int styleable12Index33 = 33;
    public static int styleable12Index34 = 34;
    public static int styleable12Index35 = 35;
    public static int styleable12Index36 = 36;
    public static int styleable12Index37 = 37;
    public static int styleable12Index38 = 38;
    public static int styleable12Index39 = 39;
    public static int styleable12Index40 = 40;
    public static int styleable12Index41 = 41;
    public static int styleable12Index42 = 42;
    public static int styleable12Index43 = 43;
    public static int styleable12Index44 = 44;
    public static int styleable12Index45 = 45;
    public static int styleable12Index46 = 46;
    public static int styleable12Index47 = 47;
    public static int styleable12Index48 = 48;
    public static int styleable12Index50 = 50;
    public static int styleable12Index51 = 51;
    public static int styleable12Index53 = 53;
    public static int styleable12Index55 = 55;
    public static int styleable12Index56 = 56;

    /**
     * These four indices cover every position of the four-entry styleable13.
     */
    public static int styleable13Index0;
    public static int styleable13Index1 = 1;
    public static int styleable13Index2 = 2;
    public static int styleable13Index3 = 3;

    /**
     * This field defaults to 0, which picks the single ID in styleable14.
     */
    public static int styleable14Index0;

    /**
     * styleable16 has 18 entries, so styleable16Index17 picks its last ID, 2130970355. Position 7
     * and positions 14 to 16 are not named.
     */
    public static int styleable16Index0;
    public static int styleable16Index1 = 1;
    public static int styleable16Index2 = 2;
    public static int styleable16Index3 = 3;
    public static int styleable16Index4 = 4;
    public static int styleable16Index5 = 5;
    public static int styleable16Index6 = 6;
    public static int styleable16Index8 = 8;
    public static int styleable16Index9 = 9;
    public static int styleable16Index10 = 10;
    public static int styleable16Index11 = 11;
    public static int styleable16Index12 = 12;
    public static int styleable16Index13 = 13;
    public static int styleable16Index17 = 17;

    /**
     * styleable17 has 19 entries, and these indices name every position from 0 to 18 without a
     * gap.
     */
    public static int styleable17Index0;
    public static int styleable17Index1 = 1;
    public static int styleable17Index2 = 2;
    public static int styleable17Index3 = 3;
    public static int styleable17Index4 = 4;
    public static int styleable17Index5 = 5;
    public static int styleable17Index6 = 6;
    public static int styleable17Index7 = 7;
    public static int styleable17Index8 = 8;
    public static int styleable17Index9 = 9;
    public static int styleable17Index10 = 10;
    public static int styleable17Index11 = 11;
    public static int styleable17Index12 = 12;
    public static int styleable17Index13 = 13;
    public static int styleable17Index14 = 14;
    public static int styleable17Index15 = 15;
    public static int styleable17Index16 = 16;
    public static int styleable17Index17 = 17;
    public static int styleable17Index18 = 18;

    /**
     * These two indices cover both entries of styleable18.
     */
    public static int styleable18Index0;
    public static int styleable18Index1 = 1;

    /**
     * This field defaults to 0, the only valid position in the one-entry styleable19.
     */
    public static int styleable19Index0;

    /**
     * styleable20 has 52 entries, so styleable20Index51 picks the last ID, 2130970362. Positions 3
     * to 5, 10, 27, 41, 42 and 49 are not named.
     */
    public static int styleable20Index0;
    public static int styleable20Index1 = 1;
    public static int styleable20Index2 = 2;
    public static int styleable20Index6 = 6;
    public static int styleable20Index7 = 7;
    public static int styleable20Index8 = 8;
    public static int styleable20Index9 = 9;
    public static int styleable20Index11 = 11;
    public static int styleable20Index12 = 12;
    public static int styleable20Index13 = 13;
    public static int styleable20Index14 = 14;
    public static int styleable20Index15 = 15;
    public static int styleable20Index16 = 16;
    public static int styleable20Index17 = 17;
    public static int styleable20Index18 = 18;
    public static int styleable20Index19 = 19;
    public static int styleable20Index20 = 20;
    public static int styleable20Index21 = 21;
    public static int styleable20Index22 = 22;
    public static int styleable20Index23 = 23;
    public static int styleable20Index24 = 24;
    public static int styleable20Index25 = 25;
    public static int styleable20Index26 = 26;
    public static int styleable20Index28 = 28;
    public static int styleable20Index29 = 29;
    public static int styleable20Index30 = 30;
    public static int styleable20Index31 = 31;
    public static int styleable20Index32 = 32;
    public static int styleable20Index33 = 33;
    public static int styleable20Index34 = 34;
    public static int styleable20Index35 = 35;
    public static int styleable20Index36 = 36;
    public static int styleable20Index37 = 37;
    public static int styleable20Index38 = 38;
    public static int styleable20Index39 = 39;
    public static int styleable20Index40 = 40;
    public static int styleable20Index43 = 43;
    public static int styleable20Index44 = 44;
    public static int styleable20Index45 = 45;
    public static int styleable20Index46 = 46;
    public static int styleable20Index47 = 47;
    public static int styleable20Index48 = 48;
    public static int styleable20Index50 = 50;
    public static int styleable20Index51 = 51;

    /**
     * These two indices cover both entries of styleable21.
     */
    public static int styleable21Index0;
    public static int styleable21Index1 = 1;

    /**
     * These indices name all seven positions of styleable22, from 0 to 6.
     */
    public static int styleable22Index0;
    public static int styleable22Index1 = 1;
    public static int styleable22Index2 = 2;
    public static int styleable22Index3 = 3;
    public static int styleable22Index4 = 4;
    public static int styleable22Index5 = 5;
    public static int styleable22Index6 = 6;

    /**
     * This field defaults to 0, the only valid position in styleable23.
     */
    public static int styleable23Index0;

    /**
     * styleable24 has 53 entries. These indices start at 1, so position 0 has no named field, and
     * styleable24Index52 picks the last ID, 2130970317.
     */
    public static int styleable24Index1 = 1;
    public static int styleable24Index2 = 2;
    public static int styleable24Index3 = 3;
    public static int styleable24Index4 = 4;
    public static int styleable24Index5 = 5;
    public static int styleable24Index6 = 6;
    public static int styleable24Index7 = 7;
    public static int styleable24Index8 = 8;
    public static int styleable24Index9 = 9;
    public static int styleable24Index10 = 10;
    public static int styleable24Index11 = 11;
    public static int styleable24Index12 = 12;
    public static int styleable24Index13 = 13;
    public static int styleable24Index14 = 14;
    public static int styleable24Index15 = 15;
    public static int styleable24Index16 = 16;
    public static int styleable24Index17 = 17;
    public static int styleable24Index18 = 18;
    public static int styleable24Index19 = 19;
    public static int styleable24Index20 = 20;
    public static int styleable24Index21 = 21;
    public static int styleable24Index22 = 22;
    public static int styleable24Index23 = 23;
    public static int styleable24Index24 = 24;
    public static int styleable24Index25 = 25;
    public static int styleable24Index26 = 26;
    public static int styleable24Index27 = 27;
    public static int styleable24Index28 = 28;
    public static int styleable24Index29 = 29;
    public static int styleable24Index30 = 30;
    public static int styleable24Index31 = 31;
    public static int styleable24Index32 = 32;
    public static int styleable24Index33 = 33;
    public static int styleable24Index34 = 34;
    public static int styleable24Index36 = 36;
    public static int styleable24Index37 = 37;
    public static int styleable24Index38 = 38;
    public static int styleable24Index39 = 39;
    public static int styleable24Index41 = 41;
    public static int styleable24Index42 = 42;
    public static int styleable24Index43 = 43;
    public static int styleable24Index44 = 44;
    public static int styleable24Index45 = 45;
    public static int styleable24Index46 = 46;
    public static int styleable24Index47 = 47;
    public static int styleable24Index48 = 48;
    public static int styleable24Index49 = 49;
    public static int styleable24Index50 = 50;
    public static int styleable24Index51 = 51;
    public static int styleable24Index52 = 52;

    /**
     * This field defaults to 0, the only valid position in the one-entry styleable25.
     */
    public static int styleable25Index0;

    /**
     * This field defaults to 0, the only valid position in the one-entry styleable26.
     */
    public static int styleable26Index0;

    /**
     * styleable27 has five entries. Position 1 is not named, and styleable27Index4 picks its last
     * ID, 2130969895.
     */
    public static int styleable27Index0;
    public static int styleable27Index2 = 2;
    public static int styleable27Index3 = 3;
    public static int styleable27Index4 = 4;

    /**
     * styleable30 has ten entries, and these indices cover 0 to 8, leaving the last position, 9,
     * unnamed.
     */
    public static int styleable30Index0;
    public static int styleable30Index1 = 1;
    public static int styleable30Index2 = 2;
    public static int styleable30Index3 = 3;
    public static int styleable30Index4 = 4;
    public static int styleable30Index5 = 5;
    public static int styleable30Index6 = 6;
    public static int styleable30Index7 = 7;
    public static int styleable30Index8 = 8;

    /**
     * styleable31 has 12 entries. These indices leave positions 7, 9 and 11 unnamed, and the
     * largest, 10, picks 2130970287.
     */
    public static int styleable31Index0;
    public static int styleable31Index1 = 1;
    public static int styleable31Index2 = 2;
    public static int styleable31Index3 = 3;
    public static int styleable31Index4 = 4;
    public static int styleable31Index5 = 5;
    public static int styleable31Index6 = 6;
    public static int styleable31Index8 = 8;
    public static int styleable31Index10 = 10;

    /**
     * These indices name every position, 0 to 12, of the 13-entry styleable32.
     */
    public static int styleable32Index0;
    public static int styleable32Index1 = 1;
    public static int styleable32Index2 = 2;
    public static int styleable32Index3 = 3;
    public static int styleable32Index4 = 4;
    public static int styleable32Index5 = 5;
    public static int styleable32Index6 = 6;
    public static int styleable32Index7 = 7;
    public static int styleable32Index8 = 8;
    public static int styleable32Index9 = 9;
    public static int styleable32Index10 = 10;
    public static int styleable32Index11 = 11;
    public static int styleable32Index12 = 12;

    /**
     * These two indices cover both entries of styleable34.
     */
    public static int styleable34Index0;
    public static int styleable34Index1 = 1;

    // Attribute ID arrays
    public static int[] styleable1 = {2130968576, 2130968577, 2130968578, 2130968819, 2130968820, 2130968821, 2130968887,
        2130969270, 2130969406, 2130969451, 2130969484, 2130969489, 2130969491, 2130969500, 2130969618, 2130969774,
        2130969779, 2130969780, 2130969781, 2130969782, 2130969783, 2130969784, 2130969785, 2130969787, 2130969788,
        2130969789, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794, 2130969795, 2130969796, 2130969797,
        2130969798, 2130969799, 2130969800, 2130969808, 2130969809, 2130969812, 2130969884, 2130969885, 2130969886,
        2130969928, 2130969973, 2130969974, 2130970141, 2130970142, 2130970143, 2130970144, 2130970145, 2130970146,
        2130970147, 2130970148, 2130970149, 2130970150, 2130970151, 2130970152, 2130970153, 2130970154, 2130970200,
        2130970201, 2130970202, 2130970256, 2130970257, 2130970313, 2130970364, 2130970365, 2130970388};

    /**
     * Every array is kept in ascending order. Inserting an ID shifts each later position up by
     * one, so every index field at or beyond that point must rise by one to keep pointing at the
     * same ID. The arrays are public and non-final, and their elements can be written, so a change
     * to an element is seen by every reader of the shared array object.
     */
    public static int[] styleable2 = {2130968910, 2130969390, 2130969695};

    /**
     * styleable3 shares five of its seven IDs with styleable4, but at different positions. For
     * example, 2130970121 is at position 4 here and at position 7 in styleable4.
     */
    public static int[] styleable3 = {2130969039, 2130969423, 2130969986, 2130969987, 2130970121, 2130970287, 2130970298};

    public static int[] styleable4 = {2130969423, 2130969978, 2130969986, 2130969987, 2130970029, 2130970036, 2130970038,
                                      2130970121, 2130970156, 2130970287, 2130970298};

    /**
     * styleable5 is read only through the indices 3 and 4 declared above.
     */
    public static int[] styleable5 = {2130968757, 2130968758, 2130969587, 2130969887, 2130969975};

    public static int[] styleable6 = {2130969564, 2130969688, 2130970031, 2130970287};

    /**
     * styleable7 has a single entry, which styleable7Index0 reaches through its default value of
     * 0.
     */
    public static int[] styleable7 = {2130968737};

    public static int[] styleable8 = {2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130969309, 2130969310,
                                      2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969318};

    /**
     * styleable9 holds two consecutive IDs, and no index field is declared for it in this class.
     */
    public static int[] styleable9 = {2130969263, 2130969264};

    /**
     * styleable10 has zero length, so indexing it with any value, including the default 0, throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] styleable10 = new int[0];

    public static int[] styleable11 = {2130969423, 2130969986, 2130969987, 2130970038, 2130970121, 2130970156, 2130970287,
                                       2130970298};

    /**
     * The largest index declared for styleable12, 56, equals its length minus one, so that field
     * picks the final element.
     */
    public static int[] styleable12 = {2130968894, 2130969262, 2130969291, 2130969296, 2130969297, 2130969298, 2130969299,
                                       2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306,
                                       2130969307, 2130969308, 2130969317, 2130969321, 2130969322, 2130969323, 2130969324,
                                       2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332,
                                       2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969340,
                                       2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347,
                                       2130969348, 2130969350, 2130969351, 2130969355, 2130969358, 2130969359, 2130969360,
                                       2130969470, 2130969474, 2130969475, 2130969477, 2130969712, 2130969955, 2130970318,
                                       2130970356};

    public static int[] styleable13 = {2130968632, 2130969098, 2130969099, 2130969108};

    public static int[] styleable14 = {2130970139};

    /**
     * styleable15 holds nine IDs in ascending order, and no index field is declared for it here.
     */
    public static int[] styleable15 = {2130969105, 2130969476, 2130969478, 2130969710, 2130969711, 2130969894, 2130970117,
                                       2130970118, 2130970119};

    public static int[] styleable16 = {2130969092, 2130969124, 2130969227, 2130969389, 2130969427, 2130969428, 2130969440,
                                       2130969449, 2130969462, 2130969485, 2130969999, 2130970071, 2130970072, 2130970073,
                                       2130970100, 2130970102, 2130970105, 2130970355};

    public static int[] styleable17 = {2130969006, 2130969027, 2130969366, 2130969383, 2130969391, 2130969471, 2130969490,
                                       2130969705, 2130969754, 2130969755, 2130969771, 2130969826, 2130969850, 2130969851,
                                       2130969956, 2130970000, 2130970165, 2130970353, 2130970366};

    public static int[] styleable18 = {2130968834, 2130970254};

    public static int[] styleable19 = {2130969473};

    /**
     * styleable20 is the array that the styleable20IndexM fields select from. Its length, 52,
     * bounds those indices at 51.
     */
    public static int[] styleable20 = {2130968623, 2130968636, 2130968680, 2130968775, 2130968776, 2130968777, 2130969093,
                                       2130969174, 2130969228, 2130969426, 2130969429, 2130969430, 2130969431, 2130969432,
                                       2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969439,
                                       2130969441, 2130969444, 2130969445, 2130969446, 2130969447, 2130969448, 2130969454,
                                       2130969455, 2130969456, 2130969460, 2130969461, 2130969463, 2130969464, 2130969465,
                                       2130969466, 2130969467, 2130969468, 2130969469, 2130969678, 2130969684, 2130969706,
                                       2130969707, 2130969708, 2130969752, 2130969753, 2130969768, 2130969881, 2130969939,
                                       2130970345, 2130970361, 2130970362};

    public static int[] styleable21 = {2130969825, 2130970116};

    public static int[] styleable22 = {2130969051, 2130969110, 2130969111, 2130969986, 2130969987, 2130970156, 2130970287};

    public static int[] styleable23 = {2130969563};

    /**
     * styleable24 is the array that the styleable24IndexM fields select from. Its 53 entries bound
     * those indices at 52.
     */
    public static int[] styleable24 = {2130968670, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235,
                                       2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969242,
                                       2130969243, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250,
                                       2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257,
                                       2130969258, 2130969259, 2130969260, 2130969261, 2130969362, 2130969442, 2130969443,
                                       2130969452, 2130969453, 2130969457, 2130969458, 2130969459, 2130969486, 2130969487,
                                       2130969488, 2130969593, 2130969709, 2130970033, 2130970064, 2130970065, 2130970066,
                                       2130970067, 2130970140, 2130970316, 2130970317};

    public static int[] styleable25 = {2130969053};

    public static int[] styleable26 = {2130969953};

    public static int[] styleable27 = {2130969588, 2130969891, 2130969892, 2130969893, 2130969895};

    /**
     * styleable28, styleable29 and styleable33 are plain ID lists with no index fields declared
     * for them in this class.
     */
    public static int[] styleable28 = {2130968669, 2130969933};

    public static int[] styleable29 = {2130969680, 2130969697, 2130970110};

    /**
     * styleable30, styleable31 and styleable32 share several trailing IDs, for example 2130970287
     * and 2130970298, yet each keeps its own ascending order. Their index fields cannot be swapped
     * between them.
     */
    public static int[] styleable30 = {2130968753, 2130969039, 2130969423, 2130969986, 2130969987, 2130970026, 2130970029,
                                       2130970121, 2130970287, 2130970298};

    public static int[] styleable31 = {2130969423, 2130969978, 2130969986, 2130969987, 2130970027, 2130970029, 2130970036,
                                       2130970038, 2130970121, 2130970156, 2130970287, 2130970298};

    public static int[] styleable32 = {2130968927, 2130968928, 2130969039, 2130969423, 2130969946, 2130969986, 2130969987,
                                       2130970029, 2130970038, 2130970121, 2130970156, 2130970287, 2130970298};

    public static int[] styleable33 = {2130969269, 2130969689, 2130969767};

    public static int[] styleable34 = {2130969271, 2130969295};
    /**
     * Array assignment copies only the reference, so stickersScreen and R.styleable.StickersScreen
     * are the same array object, and a write through either one is visible through both. The
     * reference is taken when this class initializes.
     */
    public static int[] stickersScreen = R.styleable.StickersScreen;
    /**
     * This int is copied from R once, when this class initializes. A later change to the R field
     * would not change this value.
     */
    public static int stickersScreenTint = R.styleable.StickersScreen_stickerTabTint;
}
