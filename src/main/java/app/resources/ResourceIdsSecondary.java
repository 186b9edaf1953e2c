/*
 * Holds integer resource IDs of the 0x7f16 type as public static, non-final fields that callers
 * read directly, and it has no methods. The type byte is one above 0x7f15, so the base is 65536
 * higher: 0x7f160000 is 2132148224, and adding entry 0x194 (404) gives 2132148628.
 */
package app.resources;

/**
 * Integer resource IDs of the 0x7f16 resource type, each field named after its ID.
 */
public final class ResourceIdsSecondary {

    /**
     * Declaration order alternates between a lower stream (0x00d, then 0x136 to 0x192) and an
     * upper stream (0x194 to 0x1f1), so the values do not ascend. Treat the fields as an unordered
     * set.
     */
    public static int res7f160194 = 2132148628;

    /**
     * 0x00d is 13, so 2132148224 + 13 = 2132148237, the smallest literal here.
     */
    public static int res7f16000d = 2132148237;

    public static int res7f160195 = 2132148629;

    public static int res7f160136 = 2132148534;

    public static int res7f160197 = 2132148631;

    public static int res7f160137 = 2132148535;

    public static int res7f160198 = 2132148632;

    public static int res7f160138 = 2132148536;

    public static int res7f16019a = 2132148634;

    public static int res7f160139 = 2132148537;

    public static int res7f16019b = 2132148635;

    public static int res7f160141 = 2132148545;

    public static int res7f16019d = 2132148637;

    public static int res7f160146 = 2132148550;

    public static int res7f16019e = 2132148638;

    public static int res7f160147 = 2132148551;

    public static int res7f1601a0 = 2132148640;

    public static int res7f160179 = 2132148601;

    public static int res7f1601a1 = 2132148641;

    public static int res7f16017a = 2132148602;

    public static int res7f1601a3 = 2132148643;

    public static int res7f16017c = 2132148604;

    public static int res7f1601a4 = 2132148644;

    public static int res7f16017d = 2132148605;

    public static int res7f1601a6 = 2132148646;

    public static int res7f16017f = 2132148607;

    public static int res7f1601a7 = 2132148647;

    public static int res7f160180 = 2132148608;

    public static int res7f160182 = 2132148610;

    public static int res7f1601aa = 2132148650;

    public static int res7f160183 = 2132148611;

    public static int res7f1601ab = 2132148651;

    public static int res7f160185 = 2132148613;

    public static int res7f1601ad = 2132148653;

    public static int res7f160186 = 2132148614;

    public static int res7f1601ae = 2132148654;

    public static int res7f160188 = 2132148616;

    public static int res7f1601b0 = 2132148656;

    public static int res7f160189 = 2132148617;

    public static int res7f1601b1 = 2132148657;

    public static int res7f16018b = 2132148619;

    public static int res7f1601b3 = 2132148659;

    public static int res7f16018c = 2132148620;

    public static int res7f1601b4 = 2132148660;

    public static int res7f16018e = 2132148622;

    public static int res7f1601b8 = 2132148664;

    public static int res7f16018f = 2132148623;

    public static int res7f1601b9 = 2132148665;

    public static int res7f160191 = 2132148625;

    public static int res7f1601bb = 2132148667;

    public static int res7f160192 = 2132148626;

    public static int res7f1601bc = 2132148668;

    public static int res7f1601be = 2132148670;

    public static int res7f1601bf = 2132148671;

    public static int res7f1601c1 = 2132148673;

    public static int res7f1601c2 = 2132148674;

    public static int res7f1601c4 = 2132148676;

    public static int res7f1601c5 = 2132148677;

    public static int res7f1601c7 = 2132148679;

    public static int res7f1601cd = 2132148685;

    /**
     * 0x1f1 is 497, so 2132148224 + 497 = 2132148721, the largest literal here.
     */
    public static int res7f1601f1 = 2132148721;

    /**
     * Unlike the literals above, this value is copied from R.style.top_view_icon_style during
     * class initialization, so its number is set by R rather than written here.
     */
    public static int top_view_icon_style = R.style.top_view_icon_style;
}
