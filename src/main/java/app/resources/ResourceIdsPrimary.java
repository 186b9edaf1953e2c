/*
 * Holds integer resource IDs as public static fields that other code reads directly; the class has
 * no methods, so all it does is set these fields when it is first loaded. The first group pairs
 * hex-named fields with decimal literals, and each literal is the ID written in its field's name
 * in decimal. The later groups take their values from fields of R.string during class
 * initialization, so those numbers are set by R rather than here. Because no field is final, none
 * is a compile-time constant: callers load the current value at run time and cannot use these
 * fields as switch case labels.
 */
package app.resources;

/**
 * Integer resource IDs of the 0x7f15 resource type, each field named after its ID.
 */
public final class ResourceIdsPrimary {

    /**
     * Android resource IDs use the 0xPPTTEEEE layout, so 0x7f is the package byte, 0x15 the type
     * byte and the low 16 bits the entry. The base 0x7f150000 is 2132082688, and adding entry 0xa9
     * (169) gives 2132082857. The next field, entry 0xaa, is one more at 2132082858.
     */
    public static int res7f1500a9 = 2132082857;

    public static int res7f1500aa = 2132082858;

    public static int res7f1500ab = 2132082859;

    public static int res7f1500ac = 2132082860;

    /**
     * Entries are sparse: this one jumps from 0xac to 0xb1, and 2132082860 to 2132082865 is the
     * same step of 5. The table cannot be rebuilt by counting up from a base, so a new ID needs
     * its own field with its own literal.
     */
    public static int res7f1500b1 = 2132082865;

    public static int res7f1500b4 = 2132082868;

    public static int res7f1500b6 = 2132082870;

    public static int res7f1500b8 = 2132082872;

    public static int res7f1500be = 2132082878;

    public static int res7f1500c0 = 2132082880;

    public static int res7f1500c2 = 2132082882;

    public static int res7f1500c3 = 2132082883;

    public static int res7f1500c4 = 2132082884;

    public static int res7f1500c5 = 2132082885;

    public static int res7f1500c6 = 2132082886;

    public static int res7f1500c7 = 2132082887;

    public static int res7f1500c8 = 2132082888;

    public static int res7f1500c9 = 2132082889;

    public static int res7f1500d6 = 2132082902;

    public static int res7f1500d7 = 2132082903;

    public static int res7f1500d8 = 2132082904;

    public static int res7f1500db = 2132082907;

    public static int res7f1500dc = 2132082908;

    public static int res7f1500dd = 2132082909;

    public static int res7f1500de = 2132082910;

    public static int res7f1500e1 = 2132082913;

    public static int res7f1500e2 = 2132082914;

    /**
     * The entry jumps from 0xe2 to 0x11d, a step of 59, matching 2132082914 to 2132082973; entries
     * in between have no field in this class.
     */
    public static int res7f15011d = 2132082973;

    public static int res7f15011f = 2132082975;

    public static int res7f150120 = 2132082976;

    public static int res7f150121 = 2132082977;

    public static int res7f150122 = 2132082978;

    public static int res7f150128 = 2132082984;

    public static int res7f150129 = 2132082985;

    public static int res7f15012b = 2132082987;

    public static int res7f15012c = 2132082988;

    public static int res7f15012d = 2132082989;

    public static int res7f150130 = 2132082992;

    public static int res7f150135 = 2132082997;

    public static int res7f150136 = 2132082998;

    public static int res7f150138 = 2132083000;

    public static int res7f150139 = 2132083001;

    public static int res7f150146 = 2132083014;

    public static int res7f150147 = 2132083015;

    public static int res7f15014b = 2132083019;

    public static int res7f15014f = 2132083023;

    public static int res7f150150 = 2132083024;

    public static int res7f150151 = 2132083025;

    public static int res7f150152 = 2132083026;

    public static int res7f150153 = 2132083027;

    public static int res7f150154 = 2132083028;

    public static int res7f150155 = 2132083029;

    public static int res7f150156 = 2132083030;

    /**
     * 0x17f is 383, so the value is 2132082688 + 383 = 2132083071. From here to res7f15018d the
     * values rise by one per entry, except where an entry is skipped.
     */
    public static int res7f15017f = 2132083071;

    public static int res7f150180 = 2132083072;

    public static int res7f150181 = 2132083073;

    public static int res7f150182 = 2132083074;

    public static int res7f150184 = 2132083076;

    public static int res7f150185 = 2132083077;

    public static int res7f150186 = 2132083078;

    public static int res7f150187 = 2132083079;

    public static int res7f150188 = 2132083080;

    public static int res7f15018b = 2132083083;

    public static int res7f15018c = 2132083084;

    public static int res7f15018d = 2132083085;

    /**
     * Another jump, from 0x18d (2132083085) to 0x1f6: 2132082688 + 502 = 2132083190.
     */
    public static int res7f1501f6 = 2132083190;

    public static int res7f1501f7 = 2132083191;

    public static int res7f1501f8 = 2132083192;

    public static int res7f15023a = 2132083258;

    public static int res7f15023c = 2132083260;

    public static int res7f15023d = 2132083261;

    public static int res7f15023e = 2132083262;

    public static int res7f15023f = 2132083263;

    public static int res7f150243 = 2132083267;

    public static int res7f150247 = 2132083271;

    public static int res7f150249 = 2132083273;

    public static int res7f15024a = 2132083274;

    public static int res7f15024d = 2132083277;

    public static int res7f15024e = 2132083278;

    public static int res7f15024f = 2132083279;

    /**
     * Declaration order is not numeric order here. After entry 0x24f the list drops back to 0x159
     * (2132083033), and the 0x250 run resumes below. This block runs from 0x159 to 0x17e, which
     * fits between 0x156 and 0x17f of the first run, so no value is repeated. Code that takes the
     * first field as the smallest value, or searches the values in declaration order assuming they
     * ascend, would get wrong results.
     */
    public static int res7f150159 = 2132083033;

    public static int res7f15015a = 2132083034;

    public static int res7f15015b = 2132083035;

    public static int res7f15015c = 2132083036;

    public static int res7f150161 = 2132083041;

    public static int res7f150163 = 2132083043;

    public static int res7f150165 = 2132083045;

    public static int res7f150166 = 2132083046;

    public static int res7f15016b = 2132083051;

    public static int res7f15016c = 2132083052;

    public static int res7f15016d = 2132083053;

    public static int res7f150171 = 2132083057;

    public static int res7f150172 = 2132083058;

    public static int res7f150173 = 2132083059;

    public static int res7f150174 = 2132083060;

    public static int res7f150175 = 2132083061;

    public static int res7f150176 = 2132083062;

    public static int res7f150177 = 2132083063;

    public static int res7f150178 = 2132083064;

    public static int res7f150179 = 2132083065;

    public static int res7f15017a = 2132083066;

    public static int res7f15017b = 2132083067;

    public static int res7f15017c = 2132083068;

    public static int res7f15017d = 2132083069;

    public static int res7f15017e = 2132083070;

    /**
     * This block picks up at 0x250 (2132083280), right after the 0x24f that ended the block before
     * the 0x159 detour. From here it rises to 0x3a3, skipping some entries.
     */
    public static int res7f150250 = 2132083280;

    public static int res7f150252 = 2132083282;

    public static int res7f150253 = 2132083283;

    public static int res7f150254 = 2132083284;

    public static int res7f150256 = 2132083286;

    public static int res7f150259 = 2132083289;

    public static int res7f150263 = 2132083299;

    public static int res7f150264 = 2132083300;

    public static int res7f150265 = 2132083301;

    public static int res7f150266 = 2132083302;

    public static int res7f150267 = 2132083303;

    public static int res7f15026d = 2132083309;

    public static int res7f15026e = 2132083310;

    public static int res7f15026f = 2132083311;

    public static int res7f150270 = 2132083312;

    public static int res7f150271 = 2132083313;

    public static int res7f150272 = 2132083314;

    public static int res7f150273 = 2132083315;

    public static int res7f150274 = 2132083316;

    public static int res7f150276 = 2132083318;

    public static int res7f15027b = 2132083323;

    public static int res7f15027f = 2132083327;

    public static int res7f150280 = 2132083328;

    public static int res7f150281 = 2132083329;

    public static int res7f150282 = 2132083330;

    public static int res7f150283 = 2132083331;

    public static int res7f150284 = 2132083332;

    public static int res7f150285 = 2132083333;

    public static int res7f150286 = 2132083334;

    public static int res7f150287 = 2132083335;

    public static int res7f150288 = 2132083336;

    public static int res7f150289 = 2132083337;

    public static int res7f15028a = 2132083338;

    public static int res7f15028d = 2132083341;

    public static int res7f15028e = 2132083342;

    public static int res7f15028f = 2132083343;

    public static int res7f150290 = 2132083344;

    public static int res7f150291 = 2132083345;

    public static int res7f150292 = 2132083346;

    public static int res7f150293 = 2132083347;

    public static int res7f150294 = 2132083348;

    public static int res7f150295 = 2132083349;

    public static int res7f150296 = 2132083350;

    public static int res7f150297 = 2132083351;

    public static int res7f150298 = 2132083352;

    public static int res7f15029a = 2132083354;

    public static int res7f15029d = 2132083357;

    public static int res7f15029e = 2132083358;

    public static int res7f1502a3 = 2132083363;

    public static int res7f1502a5 = 2132083365;

    public static int res7f1502a7 = 2132083367;

    public static int res7f1502a8 = 2132083368;

    public static int res7f1502ac = 2132083372;

    public static int res7f1502ad = 2132083373;

    /**
     * 0x2b5 is 693, so 2132082688 + 693 = 2132083381. The gap from 0x2ad to 0x2b5 is 8, the same
     * as 2132083373 to 2132083381.
     */
    public static int res7f1502b5 = 2132083381;

    public static int res7f1502b8 = 2132083384;

    public static int res7f1502b9 = 2132083385;

    public static int res7f1502ba = 2132083386;

    public static int res7f1502bc = 2132083388;

    public static int res7f1502be = 2132083390;

    public static int res7f1502bf = 2132083391;

    public static int res7f1502ca = 2132083402;

    public static int res7f1502cc = 2132083404;

    public static int res7f1502cd = 2132083405;

    public static int res7f1502ce = 2132083406;

    public static int res7f1502d6 = 2132083414;

    public static int res7f1502d7 = 2132083415;

    public static int res7f1502d8 = 2132083416;

    public static int res7f1502d9 = 2132083417;

    public static int res7f1502da = 2132083418;

    public static int res7f1502db = 2132083419;

    public static int res7f1502dc = 2132083420;

    public static int res7f1502dd = 2132083421;

    /**
     * From 0x2e1 to 0x308 the entries run without a gap, 40 fields with values 2132083425 through
     * 2132083464, each one above the last.
     */
    public static int res7f1502e1 = 2132083425;

    public static int res7f1502e2 = 2132083426;

    public static int res7f1502e3 = 2132083427;

    public static int res7f1502e4 = 2132083428;

    public static int res7f1502e5 = 2132083429;

    public static int res7f1502e6 = 2132083430;

    public static int res7f1502e7 = 2132083431;

    public static int res7f1502e8 = 2132083432;

    public static int res7f1502e9 = 2132083433;

    public static int res7f1502ea = 2132083434;

    public static int res7f1502eb = 2132083435;

    public static int res7f1502ec = 2132083436;

    public static int res7f1502ed = 2132083437;

    public static int res7f1502ee = 2132083438;

    public static int res7f1502ef = 2132083439;

    public static int res7f1502f0 = 2132083440;

    public static int res7f1502f1 = 2132083441;

    public static int res7f1502f2 = 2132083442;

    public static int res7f1502f3 = 2132083443;

    public static int res7f1502f4 = 2132083444;

    public static int res7f1502f5 = 2132083445;

    public static int res7f1502f6 = 2132083446;

    public static int res7f1502f7 = 2132083447;

    public static int res7f1502f8 = 2132083448;

    public static int res7f1502f9 = 2132083449;

    public static int res7f1502fa = 2132083450;

    public static int res7f1502fb = 2132083451;

    public static int res7f1502fc = 2132083452;

    public static int res7f1502fd = 2132083453;

    public static int res7f1502fe = 2132083454;

    public static int res7f1502ff = 2132083455;

    /**
     * Worked check inside that run: 0x300 is 768, and 2132082688 + 768 = 2132083456.
     */
    public static int res7f150300 = 2132083456;

    public static int res7f150301 = 2132083457;

    public static int res7f150302 = 2132083458;

    public static int res7f150303 = 2132083459;

    public static int res7f150304 = 2132083460;

    public static int res7f150305 = 2132083461;

    public static int res7f150306 = 2132083462;

    public static int res7f150307 = 2132083463;

    public static int res7f150308 = 2132083464;

    public static int res7f15030e = 2132083470;

    public static int res7f150311 = 2132083473;

    public static int res7f150312 = 2132083474;

    public static int res7f150313 = 2132083475;

    public static int res7f150314 = 2132083476;

    public static int res7f150315 = 2132083477;

    public static int res7f150316 = 2132083478;

    public static int res7f150317 = 2132083479;

    public static int res7f15031b = 2132083483;

    public static int res7f15031f = 2132083487;

    public static int res7f150324 = 2132083492;

    public static int res7f150325 = 2132083493;

    public static int res7f150326 = 2132083494;

    public static int res7f150327 = 2132083495;

    public static int res7f150328 = 2132083496;

    public static int res7f150329 = 2132083497;

    public static int res7f15032a = 2132083498;

    public static int res7f15032b = 2132083499;

    public static int res7f15032c = 2132083500;

    public static int res7f15032d = 2132083501;

    public static int res7f15032e = 2132083502;

    public static int res7f150330 = 2132083504;

    public static int res7f150331 = 2132083505;

    public static int res7f150332 = 2132083506;

    public static int res7f150333 = 2132083507;

    public static int res7f150335 = 2132083509;

    public static int res7f150336 = 2132083510;

    public static int res7f150337 = 2132083511;

    public static int res7f150339 = 2132083513;

    public static int res7f15033a = 2132083514;

    public static int res7f15033b = 2132083515;

    public static int res7f15033c = 2132083516;

    public static int res7f150342 = 2132083522;

    public static int res7f150345 = 2132083525;

    public static int res7f150346 = 2132083526;

    public static int res7f15034a = 2132083530;

    public static int res7f15034b = 2132083531;

    public static int res7f15034c = 2132083532;

    public static int res7f15034d = 2132083533;

    public static int res7f15034e = 2132083534;

    public static int res7f15034f = 2132083535;

    public static int res7f150352 = 2132083538;

    /**
     * 0x35b is 859, giving 2132083547. It follows 0x352 after a gap of 9.
     */
    public static int res7f15035b = 2132083547;

    public static int res7f15035c = 2132083548;

    public static int res7f15035f = 2132083551;

    public static int res7f150364 = 2132083556;

    public static int res7f150365 = 2132083557;

    public static int res7f150368 = 2132083560;

    public static int res7f15036c = 2132083564;

    public static int res7f15036d = 2132083565;

    public static int res7f15036e = 2132083566;

    public static int res7f15036f = 2132083567;

    public static int res7f150370 = 2132083568;

    public static int res7f150371 = 2132083569;

    public static int res7f150372 = 2132083570;

    public static int res7f150373 = 2132083571;

    public static int res7f150374 = 2132083572;

    public static int res7f150376 = 2132083574;

    public static int res7f150379 = 2132083577;

    public static int res7f15037b = 2132083579;

    public static int res7f15037c = 2132083580;

    public static int res7f15037d = 2132083581;

    public static int res7f15037e = 2132083582;

    public static int res7f150382 = 2132083586;

    public static int res7f150383 = 2132083587;

    public static int res7f150384 = 2132083588;

    public static int res7f150385 = 2132083589;

    public static int res7f150389 = 2132083593;

    public static int res7f15038a = 2132083594;

    public static int res7f15038b = 2132083595;

    public static int res7f15038c = 2132083596;

    public static int res7f15038d = 2132083597;

    public static int res7f15038e = 2132083598;

    public static int res7f15038f = 2132083599;

    public static int res7f150391 = 2132083601;

    public static int res7f150392 = 2132083602;

    public static int res7f150393 = 2132083603;

    public static int res7f150395 = 2132083605;

    public static int res7f150396 = 2132083606;

    public static int res7f150398 = 2132083608;

    public static int res7f15039a = 2132083610;

    public static int res7f15039d = 2132083613;

    public static int res7f15039e = 2132083614;

    /**
     * 0x3a0 to 0x3a3 close this block; 0x3a3 (931) gives 2132083619, the largest literal in the
     * class.
     */
    public static int res7f1503a0 = 2132083616;

    public static int res7f1503a1 = 2132083617;

    public static int res7f1503a2 = 2132083618;

    public static int res7f1503a3 = 2132083619;

    /**
     * The list drops a second time, to entry 0x1e (2132082718), the smallest literal in the class.
     * This block ends at 0x98, below the first field's 0xa9, so it repeats no value from the
     * blocks above.
     */
    public static int res7f15001e = 2132082718;

    public static int res7f150021 = 2132082721;

    public static int res7f150022 = 2132082722;

    public static int res7f150023 = 2132082723;

    public static int res7f150025 = 2132082725;

    public static int res7f150026 = 2132082726;

    public static int res7f150027 = 2132082727;

    public static int res7f150028 = 2132082728;

    public static int res7f150029 = 2132082729;

    public static int res7f15002f = 2132082735;

    public static int res7f150036 = 2132082742;

    public static int res7f150037 = 2132082743;

    public static int res7f150038 = 2132082744;

    public static int res7f150039 = 2132082745;

    public static int res7f15003a = 2132082746;

    public static int res7f15003b = 2132082747;

    public static int res7f15004d = 2132082765;

    public static int res7f15004f = 2132082767;

    public static int res7f15005c = 2132082780;

    public static int res7f150062 = 2132082786;

    public static int res7f150063 = 2132082787;

    public static int res7f150064 = 2132082788;

    public static int res7f150065 = 2132082789;

    public static int res7f150066 = 2132082790;

    public static int res7f150068 = 2132082792;

    /**
     * 0x98 is 152, so 2132082688 + 152 = 2132082840. This is the last hex-named field; the rest
     * read R instead of holding literals.
     */
    public static int res7f150098 = 2132082840;

    /**
     * The $-prefixed fields copy R.string values during class initialization instead of holding
     * literals. Their numbers therefore follow whatever R.string holds. This class does not say
     * whether they fall inside the hex-named range above.
     */
    public static int $stringProofRead = R.string.proof_read;
    public static int $stringRephrase = R.string.rephrase;
    public static int $stringProfessional = R.string.professional;
    public static int $stringFriendly = R.string.friendly;
    public static int $stringExpand = R.string.expand;
    public static int $stringShorten = R.string.shorten;
    public static int $stringCompose = R.string.compose;

    /**
     * These camel-case fields mostly reuse the name of the R.string field they copy, so a search
     * for either name finds the same ID.
     */
    public static int setupReminderTitle = R.string.setup_reminder_title;
    public static int appName = R.string.app_name;
    public static int nextButtonText = R.string.next_button_text;
    public static int imeSettingsBeforeEnableMessage = R.string.ime_settings_before_enable_message;
    public static int removeEmojiRowTitle = R.string.removeEmojiRowTitle;
    public static int removeEmojiRowMessage = R.string.removeEmojiRowMessage;
    public static int removeEmojiRowConfirm = R.string.removeEmojiRowConfirm;
    /**
     * The field name cancel differs from its source R.string.emojiRowCancel. To trace where this
     * ID comes from, search for emojiRowCancel; a search for cancel will not find it.
     */
    public static int cancel = R.string.emojiRowCancel;
    public static int deleteSelectedLabel = R.string.deleteSelectedLabel;
    public static int deleteLabel = R.string.deleteLabel;
    public static int showMoreStickers = R.string.showMoreStickers;
    /**
     * These keep the snake_case of their R.string source, unlike the camel-case fields above.
     * Callers must match each field's own spelling.
     */
    public static int whatsapp_stickers_permission_text = R.string.whatsapp_stickers_permission_text;
    public static int whatsapp_stickers_permission = R.string.whatsapp_stickers_permission;
    public static int recently_used_recent_wa_stickers = R.string.recently_used_recent_wa_stickers;
    public static int file_download_failed = R.string.file_download_failed;
    public static int file_copy_failed = R.string.file_copy_failed;

    /**
     * From here, all fields but the last again copy R.string fields under the same name, mixing
     * camel case and snake case as the source does.
     */
    public static int confirmationPositive = R.string.confirmationPositive;
    public static int confirmationNegative = R.string.confirmationNegative;
    public static int soundLevelDefault = R.string.soundLevelDefault;
    public static int vibrationLevelDefault = R.string.vibrationLevelDefault;
    public static int vibrationLevelMs = R.string.vibrationLevelMs;
    public static int language_row_subtitle = R.string.language_row_subtitle;
    public static int language_locale_name = R.string.language_locale_name;
    public static int layout_of = R.string.layout_of;
    public static int word_predictions_subtitle = R.string.word_predictions_subtitle;
    public static int autocapitalise = R.string.autocapitalise;
    public static int auto_select_language = R.string.auto_select_language;
    public static int auto_select_language_2 = R.string.auto_select_language_2;
    public static int autocapitalise_info = R.string.autocapitalise_info;
    public static int longpress_row_subtitle = R.string.longpress_row_subtitle;
    /**
     * Last field. Static initializers run in declaration order, but no field here reads another
     * field of this class, so reordering the declarations does not change any value.
     */
    public static int grammar_checker_subtitle_2 = R.string.grammar_checker_subtitle_2;
}
