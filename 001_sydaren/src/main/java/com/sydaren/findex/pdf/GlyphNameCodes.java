package com.sydaren.findex.pdf;

/**
 * Unicode values for PDF glyph names, together with the encoding table.
 * Each glyph name is held in a field named after it with a "P" prefix.
 */
public final class GlyphNameCodes
{

	/**
	 * The indices to the Unicode values are the PDF character encoding values.
	 * The first index is 0x0 to 0xFF.
	 */
	static final char[][] Enc = new char[256][6];

	/**
	 * Set and read nowhere in this file. Any code that fills Enc must keep this flag in step with
	 * that work.
	 */
	private static boolean inited;

	// Small-cap and accent-name variants share the code of the glyph they are based on.
	static char Papple = 0;
	/**
	 * Each value is a UTF-16 code unit, so it must fit in 0 to 65535. A glyph outside the Basic
	 * Multilingual Plane cannot be held in one of these char fields.
	 */
	static char PA = 65;
	static char PAE = 198;
	static char PAEacute = 508;
	/**
	 * The alias takes a copy of PAE's value when the class initialises. The fields are not final,
	 * so a later change to PAE does not reach PAEsmall, and the reverse is also true.
	 */
	static char PAEsmall = PAE;
	static char PAacute = 193;
	static char PAacutesmall = PAacute;
	static char PAbreve = 258;
	static char PAcircumflex = 194;
	static char PAcircumflexsmall = PAcircumflex;
	/**
	 * 63177 is U+F6C9, in the Unicode Private Use Area (U+E000 to U+F8FF). Text decoded through
	 * this name gives a code point with no standard meaning. The same holds for the other 63xxx
	 * values, such as PCaron, PDieresis, PLL and Pafii10063.
	 */
	static char PAcute = 63177;
	static char PAcutesmall = PAcute;
	static char PAdieresis = 196;
	static char PAdieresissmall = PAdieresis;
	static char PAgrave = 192;
	static char PAgravesmall = PAgrave;
	static char PAlpha = 913;
	static char PAlphatonos = 902;
	static char PAmacron = 256;
	static char PAogonek = 260;
	static char PAring = 197;
	static char PAringacute = 506;
	static char PAringsmall = PAring;
	static char PAsmall = PA;
	static char PAtilde = 195;
	static char PAtildesmall = PAtilde;
	static char PB = 66;
	static char PBeta = 914;
	/**
	 * Pbreve must stay declared above PBreve. Static field initialisers run in textual order, and
	 * Java rejects a simple-name forward reference in an initialiser. Keep the base field first
	 * for each such pair as well, for example Pcedilla, Pcircumflex, Pdotaccent, Pogonek, Pring
	 * and Ptilde.
	 */
	static char Pbreve = 728;
	/**
	 * Names differing only in letter case are separate Java fields. PBreve and Pbreve are two
	 * variables that happen to hold the same value.
	 */
	static char PBreve = Pbreve;
	static char PBrevesmall = PBreve;
	static char PBsmall = PB;
	static char PC = 67;
	static char PCacute = 262;
	static char PCaron = 63178;
	static char PCaronsmall = PCaron;
	static char PCcaron = 268;
	static char PCcedilla = 199;
	static char PCcedillasmall = PCcedilla;
	static char PCcircumflex = 264;
	static char PCdotaccent = 266;
	static char Pcedilla = 184;
	static char PCedilla = Pcedilla;
	static char PCedillasmall = PCedilla;
	static char PChi = 935;
	/**
	 * This is the spacing modifier letter, U+02C6, not the ASCII circumflex 94. A lookup by this
	 * name therefore never yields '^'.
	 */
	static char Pcircumflex = 710;
	static char PCircumflex = Pcircumflex;
	static char PCircumflexsmall = PCircumflex;
	static char PCsmall = PC;
	static char PD = 68;
	static char PDcaron = 270;
	static char PDcroat = 272;
	static char PDelta = 8710;
	static char PDieresis = 63179;
	static char PDieresisAcute = 63180;
	static char PDieresisGrave = 63181;
	static char PDieresissmall = PDieresis;
	static char Pdotaccent = 729;
	static char PDotaccent = Pdotaccent;
	static char PDotaccentsmall = PDotaccent;
	static char PDsmall = PD;
	static char PE = 69;
	static char PEacute = 201;
	static char PEacutesmall = PEacute;
	static char PEbreve = 276;
	static char PEcaron = 282;
	static char PEcircumflex = 202;
	static char PEcircumflexsmall = PEcircumflex;
	static char PEdieresis = 203;
	static char PEdieresissmall = PEdieresis;
	static char PEdotaccent = 278;
	static char PEgrave = 200;
	static char PEgravesmall = PEgrave;
	static char PEmacron = 274;
	static char PEng = 330;
	static char PEogonek = 280;
	static char PEpsilon = 917;
	static char PEpsilontonos = 904;
	static char PEsmall = PE;
	static char PEta = 919;
	static char PEtatonos = 905;
	static char PEth = 208;
	static char PEthsmall = PEth;
	static char PEuro = 8364;
	static char PF = 70;
	static char PFsmall = PF;
	static char PG = 71;
	static char PGamma = 915;
	static char PGbreve = 286;
	static char PGcaron = 486;
	static char PGcircumflex = 284;
	static char PGcommaaccent = 290;
	static char PGdotaccent = 288;
	static char PGrave = 63182;
	static char PGravesmall = PGrave;
	static char PGsmall = PG;
	static char PH = 72;
	/**
	 * Field names keep the glyph names exactly as given, digits included. Renaming one breaks any
	 * lookup that builds the field name from "P" plus the glyph name.
	 */
	static char PH18533 = 9679;
	static char PH18543 = 9642;
	static char PH18551 = 9643;
	static char PH22073 = 9633;
	static char PHbar = 294;
	static char PHcircumflex = 292;
	static char PHsmall = PH;
	static char PHungarumlaut = 63183;
	static char PHungarumlautsmall = PHungarumlaut;
	static char PI = 73;
	static char PIJ = 306;
	static char PIacute = 205;
	static char PIacutesmall = PIacute;
	static char PIbreve = 300;
	static char PIcircumflex = 206;
	static char PIcircumflexsmall = PIcircumflex;
	static char PIdieresis = 207;
	static char PIdieresissmall = PIdieresis;
	static char PIdotaccent = 304;
	static char PIfraktur = 8465;
	static char PIgrave = 204;
	static char PIgravesmall = PIgrave;
	static char PImacron = 298;
	static char PIogonek = 302;
	static char PIota = 921;
	static char PIotadieresis = 938;
	static char PIotatonos = 906;
	static char PIsmall = PI;
	static char PItilde = 296;
	static char PJ = 74;
	static char PJcircumflex = 308;
	static char PJsmall = PJ;
	static char PK = 75;
	static char PKappa = 922;
	static char PKcommaaccent = 310;
	static char PKsmall = PK;
	static char PL = 76;
	static char PLL = 63167;
	static char PLacute = 313;
	static char PLambda = 923;
	static char PLcaron = 317;
	static char PLcommaaccent = 315;
	static char PLdot = 319;
	static char PLslash = 321;
	static char PLslashsmall = PLslash;
	static char PLsmall = PL;
	static char PM = 77;
	static char PMacron = 63184;
	static char PMacronsmall = PMacron;
	static char PMsmall = PM;
	static char PMu = 924;
	static char PN = 78;
	static char PNacute = 323;
	static char PNcaron = 327;
	static char PNcommaaccent = 325;
	static char PNsmall = PN;
	static char PNtilde = 209;
	static char PNtildesmall = PNtilde;
	static char PNu = 925;
	static char PO = 79;
	static char POE = 338;
	static char POEsmall = POE;
	static char POacute = 211;
	static char POacutesmall = POacute;
	static char PObreve = 334;
	static char POcircumflex = 212;
	static char POcircumflexsmall = POcircumflex;
	static char POdieresis = 214;
	static char POdieresissmall = POdieresis;
	static char Pogonek = 731;
	static char POgonek = Pogonek;
	static char POgoneksmall = POgonek;
	static char POgrave = 210;
	static char POgravesmall = POgrave;
	static char POhorn = 416;
	static char POhungarumlaut = 336;
	static char POmacron = 332;
	static char POmega = 8486;
	static char POmegatonos = 911;
	static char POmicron = 927;
	static char POmicrontonos = 908;
	static char POslash = 216;
	static char POslashacute = 510;
	static char POslashsmall = POslash;
	static char POsmall = PO;
	static char POtilde = 213;
	static char POtildesmall = POtilde;
	static char PP = 80;
	static char PPhi = 934;
	static char PPi = 928;
	static char PPsi = 936;
	static char PPsmall = PP;
	static char PQ = 81;
	static char PQsmall = PQ;
	static char PR = 82;
	static char PRacute = 340;
	static char PRcaron = 344;
	static char PRcommaaccent = 342;
	static char PRfraktur = 8476;
	static char PRho = 929;
	static char Pring = 730;
	static char PRing = Pring;
	static char PRingsmall = PRing;
	static char PRsmall = PR;
	static char PS = 83;
	/**
	 * The SF names map to box-drawing code points (U+2500 block). The numbers in the names are not
	 * in code-point order. For example, SF100000 is 9472 (U+2500), which is lower than SF010000 at
	 * 9484 (U+250C).
	 */
	static char PSF010000 = 9484;
	static char PSF020000 = 9492;
	static char PSF030000 = 9488;
	static char PSF040000 = 9496;
	static char PSF050000 = 9532;
	static char PSF060000 = 9516;
	static char PSF070000 = 9524;
	static char PSF080000 = 9500;
	static char PSF090000 = 9508;
	static char PSF100000 = 9472;
	static char PSF110000 = 9474;
	static char PSF190000 = 9569;
	static char PSF200000 = 9570;
	static char PSF210000 = 9558;
	static char PSF220000 = 9557;
	static char PSF230000 = 9571;
	static char PSF240000 = 9553;
	static char PSF250000 = 9559;
	static char PSF260000 = 9565;
	static char PSF270000 = 9564;
	static char PSF280000 = 9563;
	static char PSF360000 = 9566;
	static char PSF370000 = 9567;
	static char PSF380000 = 9562;
	static char PSF390000 = 9556;
	static char PSF400000 = 9577;
	static char PSF410000 = 9574;
	static char PSF420000 = 9568;
	static char PSF430000 = 9552;
	static char PSF440000 = 9580;
	static char PSF450000 = 9575;
	static char PSF460000 = 9576;
	static char PSF470000 = 9572;
	static char PSF480000 = 9573;
	static char PSF490000 = 9561;
	static char PSF500000 = 9560;
	static char PSF510000 = 9554;
	static char PSF520000 = 9555;
	static char PSF530000 = 9579;
	static char PSF540000 = 9578;
	static char PSacute = 346;
	static char PScaron = 352;
	static char PScaronsmall = PScaron;
	static char PScedilla = 350;
	static char PScircumflex = 348;
	static char PScommaaccent = 536;
	static char PSigma = 931;
	static char PSsmall = PS;
	static char PT = 84;
	static char PTau = 932;
	static char PTbar = 358;
	static char PTcaron = 356;
	static char PTcommaaccent = 354;
	static char PTheta = 920;
	static char PThorn = 222;
	static char PThornsmall = PThorn;
	static char Ptilde = 732;
	static char PTilde = Ptilde;
	static char PTildesmall = PTilde;
	static char PTsmall = PT;
	static char PU = 85;
	static char PUacute = 218;
	static char PUacutesmall = PUacute;
	static char PUbreve = 364;
	static char PUcircumflex = 219;
	static char PUcircumflexsmall = PUcircumflex;
	static char PUdieresis = 220;
	static char PUdieresissmall = PUdieresis;
	static char PUgrave = 217;
	static char PUgravesmall = PUgrave;
	static char PUhorn = 431;
	static char PUhungarumlaut = 368;
	static char PUmacron = 362;
	static char PUogonek = 370;
	static char PUpsilon = 933;
	static char PUpsilon1 = 978;
	static char PUpsilondieresis = 939;
	static char PUpsilontonos = 910;
	static char PUring = 366;
	static char PUsmall = PU;
	static char PUtilde = 360;
	static char PV = 86;
	static char PVsmall = PV;
	static char PW = 87;
	static char PWacute = 7810;
	static char PWcircumflex = 372;
	static char PWdieresis = 7812;
	static char PWgrave = 7808;
	static char PWsmall = PW;
	static char PX = 88;
	static char PXi = 926;
	static char PXsmall = PX;
	static char PY = 89;
	static char PYacute = 221;
	static char PYacutesmall = PYacute;
	static char PYcircumflex = 374;
	static char PYdieresis = 376;
	static char PYdieresissmall = PYdieresis;
	static char PYgrave = 7922;
	static char PYsmall = PY;
	static char PZ = 90;
	static char PZacute = 377;
	static char PZcaron = 381;
	static char PZcaronsmall = PZcaron;
	static char PZdotaccent = 379;
	static char PZeta = 918;
	static char PZsmall = PZ;
	static char Pa = 97;
	static char Paacute = 225;
	static char Pabreve = 259;
	static char Pacircumflex = 226;
	/**
	 * Pacute is the spacing acute, 180 (U+00B4). Pacutecomb below is the combining form, 769
	 * (U+0301). Choosing between them changes whether the accent stands alone or attaches to the
	 * letter before it.
	 */
	static char Pacute = 180;
	static char Pacutecomb = 769;
	static char Padieresis = 228;
	static char Pae = 230;
	static char Paeacute = 509;
	/**
	 * In the afii range the field-name numbers are not a fixed offset from the values. For
	 * example, 10023 maps to 1025 (Ё) while 10022 maps to 1045 (Е). Each value has to be checked
	 * on its own rather than worked out from its neighbours.
	 */
	static char Pafii00208 = 8213;
	static char Pafii10017 = 1040;
	static char Pafii10018 = 1041;
	static char Pafii10019 = 1042;
	static char Pafii10020 = 1043;
	static char Pafii10021 = 1044;
	static char Pafii10022 = 1045;
	static char Pafii10023 = 1025;
	static char Pafii10024 = 1046;
	static char Pafii10025 = 1047;
	static char Pafii10026 = 1048;
	static char Pafii10027 = 1049;
	static char Pafii10028 = 1050;
	static char Pafii10029 = 1051;
	static char Pafii10030 = 1052;
	static char Pafii10031 = 1053;
	static char Pafii10032 = 1054;
	static char Pafii10033 = 1055;
	static char Pafii10034 = 1056;
	static char Pafii10035 = 1057;
	static char Pafii10036 = 1058;
	static char Pafii10037 = 1059;
	static char Pafii10038 = 1060;
	static char Pafii10039 = 1061;
	static char Pafii10040 = 1062;
	static char Pafii10041 = 1063;
	static char Pafii10042 = 1064;
	static char Pafii10043 = 1065;
	static char Pafii10044 = 1066;
	static char Pafii10045 = 1067;
	static char Pafii10046 = 1068;
	static char Pafii10047 = 1069;
	static char Pafii10048 = 1070;
	static char Pafii10049 = 1071;
	/**
	 * 10050 maps to 1168 (U+0490), well outside the 1025 to 1071 run of its neighbours. This value
	 * is correct as written and should not be "corrected" to continue the sequence.
	 */
	static char Pafii10050 = 1168;
	static char Pafii10051 = 1026;
	static char Pafii10052 = 1027;
	static char Pafii10053 = 1028;
	static char Pafii10054 = 1029;
	static char Pafii10055 = 1030;
	static char Pafii10056 = 1031;
	static char Pafii10057 = 1032;
	static char Pafii10058 = 1033;
	static char Pafii10059 = 1034;
	static char Pafii10060 = 1035;
	static char Pafii10061 = 1036;
	static char Pafii10062 = 1038;
	static char Pafii10063 = 63172;
	static char Pafii10064 = 63173;
	static char Pafii10065 = 1072;
	static char Pafii10066 = 1073;
	static char Pafii10067 = 1074;
	static char Pafii10068 = 1075;
	static char Pafii10069 = 1076;
	static char Pafii10070 = 1077;
	/**
	 * 10071 maps to 1105 (ё), which breaks the 1072-and-up lowercase run in the same way 10023
	 * breaks the uppercase run.
	 */
	static char Pafii10071 = 1105;
	static char Pafii10072 = 1078;
	static char Pafii10073 = 1079;
	static char Pafii10074 = 1080;
	static char Pafii10075 = 1081;
	static char Pafii10076 = 1082;

}
