/*
 * Maps PDF glyph names to Unicode characters and builds a 256-by-6 table that turns a one-byte
 * character code into a character under six static encodings. Each glyph is a static char field
 * named by its glyph name with a "P" in front. Alias fields copy another field's value when the
 * class loads. init() copies the current field values into Enc one row per byte code, and
 * PDFEncodings() runs init on its first call before indexing Enc. initNames() reads the same
 * fields by reflection into two parallel arrays when GlyphName() or Code() is first called, so
 * name i and char i always belong together.
 */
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
	 * Set by init(), which fills Enc, and read by PDFEncodings.
	 */
	private static boolean inited;

	// Small-cap and accent-name variants share the code of the glyph they are based on.
	static char Papple = 0;
	/**
	 * PA through PZ hold the ASCII codes 65 to 90, and Pa through Pz further down hold 97 to 122,
	 * so each plain letter name gives the same char as the letter itself. Enc's ASCII rows write
	 * these letters as literals. The small-cap names used in column 4 reach these values only
	 * through aliases, for example PAsmall copying PA.
	 */
	static char PA = 65;
	/**
	 * Latin-1 accented capitals hold their ISO 8859-1 code, which is also their Unicode value. PAE
	 * is 198 (0xC6), and Enc row 198 puts it in columns 0 and 3, so those two columns return the
	 * byte value unchanged for that code.
	 */
	static char PAE = 198;
	static char PAEacute = 508;
	/**
	 * An alias is an ordinary static initializer, and these run in textual order when the class
	 * loads, so PAEsmall copies PAE's value of 198 at that moment. The fields are not final, so
	 * assigning a new value to PAE later would leave PAEsmall at 198. init reads the fields each
	 * time it runs, so Enc row 190 column 4 gets whatever PAEsmall holds when init is called.
	 */
	static char PAEsmall = PAE;
	static char PAacute = 193;
	static char PAacutesmall = PAacute;
	static char PAbreve = 258;
	static char PAcircumflex = 194;
	static char PAcircumflexsmall = PAcircumflex;
	/**
	 * 63177 is 0xF6C9, inside the Unicode Private Use Area (0xE000 to 0xF8FF). PDFEncodings(39, 4)
	 * reads PAcutesmall, which copies this value, so it returns a private-use char rather than a
	 * standard letter or accent, and a text search on that output will not match ordinary
	 * characters.
	 */
	static char PAcute = 63177;
	static char PAcutesmall = PAcute;
	static char PAdieresis = 196;
	static char PAdieresissmall = PAdieresis;
	static char PAgrave = 192;
	static char PAgravesmall = PAgrave;
	/**
	 * The Greek capitals start at PAlpha, 913 (0x391). No Enc row uses them, so inside this class
	 * only initNames reads them, through reflection.
	 */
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
	 * Pbreve must come before PBreve. Java rejects a reference by simple name to a static field
	 * that is declared later in the class's initializers, so each lower-case accent is declared
	 * ahead of the capitalized alias that copies it. Both end up as 728 (0x2D8), the value Enc
	 * puts in column 0 of row 24, column 1 of row 198 and column 2 of row 249.
	 */
	static char Pbreve = 728;
	static char PBreve = Pbreve;
	static char PBrevesmall = PBreve;
	static char PBsmall = PB;
	static char PC = 67;
	static char PCacute = 262;
	/**
	 * PCaron is a private-use value, 63178 (0xF6CA), and differs from the lower-case Pcaron
	 * (0x2C7, 711). Enc reads PCaronsmall in row 174 column 4, while rows 25, 207 and 255 read
	 * Pcaron, so the case of the name decides which char comes out.
	 */
	static char PCaron = 63178;
	static char PCaronsmall = PCaron;
	static char PCcaron = 268;
	static char PCcedilla = 199;
	static char PCcedillasmall = PCcedilla;
	static char PCcircumflex = 264;
	static char PCdotaccent = 266;
	/**
	 * Pcedilla is 184 (0xB8), the Latin-1 cedilla, so Enc row 184 returns its own byte value in
	 * columns 0 and 3. PCedilla and PCedillasmall copy it, and row 201 column 4 reads
	 * PCedillasmall, so PDFEncodings(201, 4) also returns 184.
	 */
	static char Pcedilla = 184;
	static char PCedilla = Pcedilla;
	static char PCedillasmall = PCedilla;
	static char PChi = 935;
	static char Pcircumflex = 710;
	static char PCircumflex = Pcircumflex;
	static char PCircumflexsmall = PCircumflex;
	static char PCsmall = PC;
	static char PD = 68;
	static char PDcaron = 270;
	static char PDcroat = 272;
	/**
	 * PDelta is 8710 (0x2206), a code outside the Greek block, while the lower-case Pdelta is the
	 * Greek letter 0x3B4. The two names therefore do not form an upper/lower-case pair in the same
	 * script, and case-folding the char of one will not give the other.
	 */
	static char PDelta = 8710;
	/**
	 * PDieresis, PDieresisAcute and PDieresisGrave are private-use values 63179 to 63181 (0xF6CB
	 * to 0xF6CD). Enc row 172 column 4 reads PDieresissmall, which copies PDieresis, while rows
	 * 168, 172 and 200 read the Latin-1 Pdieresis (0xA8) in their other columns.
	 */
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
	/**
	 * 8364 is 0x20AC. Enc row 128 column 3 reads PEuro, so PDFEncodings(128, 3) returns 8364,
	 * while the same byte in column 2 gives PAdieresis (196).
	 */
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
	 * Names made of letters and digits, such as H18533, are kept exactly as written, without the
	 * "P", in GlyphName's output. H18533 is 9679 (0x25CF), the same value Pa71 holds later. Two
	 * unrelated names can therefore share a code with no alias linking them, and a search by char
	 * through Code(i) will match more than one index.
	 */
	static char PH18533 = 9679;
	static char PH18543 = 9642;
	static char PH18551 = 9643;
	static char PH22073 = 9633;
	static char PHbar = 294;
	static char PHcircumflex = 292;
	static char PHsmall = PH;
	/**
	 * 63183 is 0xF6CF, a private-use value. Enc row 28 column 0 reads PHungarumlaut, and row 34
	 * column 4 reads its small alias, so both return 63183. The lower-case Phungarumlaut (0x2DD)
	 * is the one read in row 205 column 1 and row 253 column 2.
	 */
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
	/**
	 * PLL (63167, 0xF6BF) and the lower-case Pll (0xF6C0) are both private-use values, and no Enc
	 * row reads either of them. Unlike most case pairs here, they are not an alias of each other.
	 */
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
	/**
	 * POmega is 8486 (0x2126), outside the Greek block, while Pomega is the Greek letter 0x3C9. As
	 * with PDelta, the two case forms give chars that Unicode does not treat as a case pair.
	 */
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
	 * The SF names hold values from 9472 to 9580 (0x2500 to 0x256C), all inside the Unicode
	 * box-drawing block 0x2500 to 0x257F. None of them is read by Enc.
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
	/**
	 * The numbers in the SF names jump from 110000 to 190000 and from 280000 to 360000, and each
	 * name is given its own value. The number in the name has no arithmetic link to the code;
	 * PSF190000, for example, is 9569 (0x2561).
	 */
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
	/**
	 * A digit suffix such as the 1 in PUpsilon1 marks a separate glyph with its own code, 978
	 * (0x3D2). The small, superior, inferior and oldstyle suffixes, by contrast, are aliases that
	 * reuse the base glyph's value.
	 */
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
	/**
	 * Pa is 97 ('a'). Pasuperior aliases it further down, and Enc row 129 column 4 reads
	 * Pasuperior, so PDFEncodings(129, 4) returns a plain 'a'.
	 */
	static char Pa = 97;
	static char Paacute = 225;
	static char Pabreve = 259;
	static char Pacircumflex = 226;
	static char Pacute = 180;
	static char Pacutecomb = 769;
	static char Padieresis = 228;
	static char Pae = 230;
	static char Paeacute = 509;
	/**
	 * Pafii00208 is 8213 (0x2015). Like the other afii names it is held only as a field, and no
	 * Enc row reads it.
	 */
	static char Pafii00208 = 8213;
	/**
	 * Pafii10017 to Pafii10049 run one code per name from 1040 (0x410) to 1071 (0x42F). Pafii10023
	 * breaks the run with 1025, so Pafii10024 continues at 1046, where the run would otherwise
	 * have put Pafii10023.
	 */
	static char Pafii10017 = 1040;
	static char Pafii10018 = 1041;
	static char Pafii10019 = 1042;
	static char Pafii10020 = 1043;
	static char Pafii10021 = 1044;
	static char Pafii10022 = 1045;
	/**
	 * 1025 is 0x401, which sits outside the 1040 to 1071 run around it. Any code that derives
	 * these values by adding an offset to the number in the name would get this entry wrong.
	 */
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
	 * Pafii10050 is 1168 (0x490), and its lower-case counterpart Pafii10098 further down is 0x491.
	 * The two are the only pair in this run whose codes are adjacent.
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
	/**
	 * 63172 and 63173 (0xF6C4 and 0xF6C5) are private-use values inside the otherwise standard
	 * Cyrillic run, so a range check on 0x400 to 0x4FF will not cover every afii name here.
	 */
	static char Pafii10063 = 63172;
	static char Pafii10064 = 63173;
	static char Pafii10065 = 1072;
	static char Pafii10066 = 1073;
	static char Pafii10067 = 1074;
	static char Pafii10068 = 1075;
	static char Pafii10069 = 1076;
	static char Pafii10070 = 1077;
	/**
	 * 1105 is 0x451. As with 10023, Pafii10071 sits out of order, in between the 1077 and 1078
	 * values of its neighbours.
	 */
	static char Pafii10071 = 1105;
	static char Pafii10072 = 1078;
	static char Pafii10073 = 1079;
	static char Pafii10074 = 1080;
	static char Pafii10075 = 1081;
	static char Pafii10076 = 1082;


  // Cyrillic
  static char Pafii10077 = 0x043B;
  /**
   * The values switch from decimal to hex literals here without a gap in the run. Pafii10076 above
   * is 1082, Pafii10077 just above is 0x043B (1083), and this one is 0x043C (1084). The literal
   * form does not change the stored char.
   */
  static char Pafii10078 = 0x043C;
  static char Pafii10079 = 0x043D;
  static char Pafii10080 = 0x043E;
  static char Pafii10081 = 0x043F;
  static char Pafii10082 = 0x0440;
  static char Pafii10083 = 0x0441;
  static char Pafii10084 = 0x0442;
  static char Pafii10085 = 0x0443;
  static char Pafii10086 = 0x0444;
  static char Pafii10087 = 0x0445;
  static char Pafii10088 = 0x0446;
  static char Pafii10089 = 0x0447;
  static char Pafii10090 = 0x0448;
  static char Pafii10091 = 0x0449;
  static char Pafii10092 = 0x044A;
  static char Pafii10093 = 0x044B;
  static char Pafii10094 = 0x044C;
  static char Pafii10095 = 0x044D;
  static char Pafii10096 = 0x044E;
  static char Pafii10097 = 0x044F;
  static char Pafii10098 = 0x0491;
  static char Pafii10099 = 0x0452;
  static char Pafii10100 = 0x0453;
  static char Pafii10101 = 0x0454;
  static char Pafii10102 = 0x0455;
  static char Pafii10103 = 0x0456;
  static char Pafii10104 = 0x0457;
  static char Pafii10105 = 0x0458;
  static char Pafii10106 = 0x0459;
  static char Pafii10107 = 0x045A;
  static char Pafii10108 = 0x045B;
  static char Pafii10109 = 0x045C;
  static char Pafii10110 = 0x045E;
  static char Pafii10145 = 0x040F;
  static char Pafii10146 = 0x0462;
  static char Pafii10147 = 0x0472;
  static char Pafii10148 = 0x0474;
  /**
   * Pafii10192, Pafii10831 and Pafii10832 hold private-use values 0xF6C6 to 0xF6C8, next to
   * standard Cyrillic codes.
   */
  static char Pafii10192 = 0xF6C6;
  static char Pafii10193 = 0x045F;
  static char Pafii10194 = 0x0463;
  static char Pafii10195 = 0x0473;
  static char Pafii10196 = 0x0475;
  static char Pafii10831 = 0xF6C7;
  static char Pafii10832 = 0xF6C8;
  static char Pafii10846 = 0x04D9;

  // Directional marks, Arabic, Hebrew and other afii names
  static char Pafii299 = 0x200E;
  /**
   * 0x200E, 0x200F and 0x200D are Unicode format characters (left-to-right mark, right-to-left
   * mark and zero width joiner). They have no visible shape, so text decoded through these names
   * can contain chars that take no space on screen.
   */
  static char Pafii300 = 0x200F;
  static char Pafii301 = 0x200D;
  static char Pafii57381 = 0x066A;
  static char Pafii57388 = 0x060C;
  /**
   * Pafii57392 to Pafii57401 run one code per name from 0x0660 to 0x0669, the Arabic-Indic digits.
   * Pafii57395, for example, is 0x0663, the digit three.
   */
  static char Pafii57392 = 0x0660;
  static char Pafii57393 = 0x0661;
  static char Pafii57394 = 0x0662;
  static char Pafii57395 = 0x0663;
  static char Pafii57396 = 0x0664;
  static char Pafii57397 = 0x0665;
  static char Pafii57398 = 0x0666;
  static char Pafii57399 = 0x0667;
  static char Pafii57400 = 0x0668;
  static char Pafii57401 = 0x0669;
  static char Pafii57403 = 0x061B;
  static char Pafii57407 = 0x061F;
  static char Pafii57409 = 0x0621;
  static char Pafii57410 = 0x0622;
  static char Pafii57411 = 0x0623;
  static char Pafii57412 = 0x0624;
  static char Pafii57413 = 0x0625;
  static char Pafii57414 = 0x0626;
  static char Pafii57415 = 0x0627;
  static char Pafii57416 = 0x0628;
  static char Pafii57417 = 0x0629;
  static char Pafii57418 = 0x062A;
  static char Pafii57419 = 0x062B;
  static char Pafii57420 = 0x062C;
  static char Pafii57421 = 0x062D;
  static char Pafii57422 = 0x062E;
  static char Pafii57423 = 0x062F;
  static char Pafii57424 = 0x0630;
  static char Pafii57425 = 0x0631;
  static char Pafii57426 = 0x0632;
  static char Pafii57427 = 0x0633;
  static char Pafii57428 = 0x0634;
  static char Pafii57429 = 0x0635;
  static char Pafii57430 = 0x0636;
  static char Pafii57431 = 0x0637;
  static char Pafii57432 = 0x0638;
  static char Pafii57433 = 0x0639;
  static char Pafii57434 = 0x063A;
  static char Pafii57440 = 0x0640;
  static char Pafii57441 = 0x0641;
  static char Pafii57442 = 0x0642;
  static char Pafii57443 = 0x0643;
  static char Pafii57444 = 0x0644;
  static char Pafii57445 = 0x0645;
  static char Pafii57446 = 0x0646;
  static char Pafii57448 = 0x0648;
  static char Pafii57449 = 0x0649;
  static char Pafii57450 = 0x064A;
  static char Pafii57451 = 0x064B;
  static char Pafii57452 = 0x064C;
  static char Pafii57453 = 0x064D;
  static char Pafii57454 = 0x064E;
  static char Pafii57455 = 0x064F;
  static char Pafii57456 = 0x0650;
  static char Pafii57457 = 0x0651;
  static char Pafii57458 = 0x0652;
  /**
   * 0x0647 belongs between Pafii57446 (0x0646) and Pafii57448 (0x0648), but here it comes from
   * Pafii57470, and no Pafii57447 exists. The number in a name therefore cannot be used to predict
   * its code.
   */
  static char Pafii57470 = 0x0647;
  static char Pafii57505 = 0x06A4;
  static char Pafii57506 = 0x067E;
  static char Pafii57507 = 0x0686;
  static char Pafii57508 = 0x0698;
  static char Pafii57509 = 0x06AF;
  static char Pafii57511 = 0x0679;
  static char Pafii57512 = 0x0688;
  static char Pafii57513 = 0x0691;
  static char Pafii57514 = 0x06BA;
  static char Pafii57519 = 0x06D2;
  static char Pafii57534 = 0x06D5;
  static char Pafii57636 = 0x20AA;
  static char Pafii57645 = 0x05BE;
  static char Pafii57658 = 0x05C3;
  /**
   * Pafii57664 to Pafii57690 are 27 names holding 0x05D0 to 0x05EA, one code per name with no
   * gaps.
   */
  static char Pafii57664 = 0x05D0;
  static char Pafii57665 = 0x05D1;
  static char Pafii57666 = 0x05D2;
  static char Pafii57667 = 0x05D3;
  static char Pafii57668 = 0x05D4;
  static char Pafii57669 = 0x05D5;
  static char Pafii57670 = 0x05D6;
  static char Pafii57671 = 0x05D7;
  static char Pafii57672 = 0x05D8;
  static char Pafii57673 = 0x05D9;
  static char Pafii57674 = 0x05DA;
  static char Pafii57675 = 0x05DB;
  static char Pafii57676 = 0x05DC;
  static char Pafii57677 = 0x05DD;
  static char Pafii57678 = 0x05DE;
  static char Pafii57679 = 0x05DF;
  static char Pafii57680 = 0x05E0;
  static char Pafii57681 = 0x05E1;
  static char Pafii57682 = 0x05E2;
  static char Pafii57683 = 0x05E3;
  static char Pafii57684 = 0x05E4;
  static char Pafii57685 = 0x05E5;
  static char Pafii57686 = 0x05E6;
  static char Pafii57687 = 0x05E7;
  static char Pafii57688 = 0x05E8;
  static char Pafii57689 = 0x05E9;
  static char Pafii57690 = 0x05EA;
  /**
   * 0xfb2a is a lower-case hex literal, the same value as 0xFB2A. Java accepts either case, so the
   * mixed case in this block does not affect the stored chars.
   */
  static char Pafii57694 = 0xfb2a;
  static char Pafii57695 = 0xfb2b;
  static char Pafii57700 = 0xfb4b;
  static char Pafii57705 = 0xfb1f;
  static char Pafii57716 = 0x05F0;
  static char Pafii57717 = 0x05F1;
  static char Pafii57718 = 0x05F2;
  static char Pafii57723 = 0xfb35;
  static char Pafii57793 = 0x05B4;
  static char Pafii57794 = 0x05B5;
  static char Pafii57795 = 0x05B6;
  static char Pafii57796 = 0x05BB;
  static char Pafii57797 = 0x05B8;
  static char Pafii57798 = 0x05B7;
  static char Pafii57799 = 0x05B0;
  static char Pafii57800 = 0x05B2;
  static char Pafii57801 = 0x05B1;
  static char Pafii57802 = 0x05B3;
  static char Pafii57803 = 0x05C2;
  static char Pafii57804 = 0x05C1;
  static char Pafii57806 = 0x05B9;
  static char Pafii57807 = 0x05BC;
  static char Pafii57839 = 0x05BD;
  static char Pafii57841 = 0x05BF;
  static char Pafii57842 = 0x05C0;
  static char Pafii57929 = 0x02BC;
  static char Pafii61248 = 0x2105;
  static char Pafii61289 = 0x2113;
  static char Pafii61352 = 0x2116;
  /**
   * Pafii61573 to Pafii61575 hold 0x202C to 0x202E, more invisible directional format characters
   * like Pafii299 to Pafii301 above.
   */
  static char Pafii61573 = 0x202C;
  static char Pafii61574 = 0x202D;
  static char Pafii61575 = 0x202E;
  static char Pafii61664 = 0x200C;
  /**
   * The number in this name equals PLL's value of 63167, but the field holds 0x066D (1645). The
   * digits in a glyph name are not its code.
   */
  static char Pafii63167 = 0x066D;
  static char Pafii64937 = 0x02BD;

  static char Pagrave = 0x00E0;
  static char Paleph = 0x2135;
  static char Palpha = 0x03B1;
  static char Palphatonos = 0x03AC;
  static char Pamacron = 0x0101;
  /**
   * The cast only restates the type. An int constant from 0 to 65535 can be assigned to a char
   * without one, which is why the plain numbers elsewhere compile too.
   */
  static char Pampersand = (char) 38;
  static char Pampersandsmall = Pampersand;
  static char Pangle = 0x2220;
  static char Pangleleft = 0x2329;
  static char Pangleright = 0x232A;
  static char Panoteleia = 0x0387;
  static char Paogonek = 0x0105;
  static char Papproxequal = 0x2248;
  static char Paring = 0x00E5;
  static char Paringacute = 0x01FB;
  static char Parrowboth = 0x2194;
  static char Parrowdblboth = 0x21D4;
  static char Parrowdbldown = 0x21D3;
  static char Parrowdblleft = 0x21D0;
  static char Parrowdblright = 0x21D2;
  static char Parrowdblup = 0x21D1;
  static char Parrowdown = 0x2193;
  static char Parrowhorizex = 0xF8E7;
  static char Parrowleft = 0x2190;
  static char Parrowright = 0x2192;
  static char Parrowup = 0x2191;
  static char Parrowupdn = 0x2195;
  static char Parrowupdnbse = 0x21A8;
  static char Parrowvertex = 0xF8E6;
  /**
   * (char) 94 is '^' and (char) 126 is '~'. Enc rows 94 and 126 write these chars as literals
   * instead of reading the fields.
   */
  static char Pasciicircum = (char) 94;
  static char Pasciitilde = (char) 126;
  /**
   * Char literals, decimal numbers and hex numbers are all used in this table, and all store the
   * same kind of 16-bit value.
   */
  static char Pasterisk = '*';
  static char Pasteriskmath = 0x2217;
  /**
   * Copies Pa's 97 at class load. This is why Enc row 129 column 4 yields 'a'.
   */
  static char Pasuperior = Pa;
  static char Pat = '@';
  static char Patilde = 0x00E3;
  static char Pb = 'b';
  static char Pbackslash = '\\';
  static char Pbar = '|';
  static char Pbeta = 0x03B2;
  static char Pblock = 0x2588;
  /**
   * The brace, bracket and parenthesis piece names hold private-use values from 0xF8E5 to 0xF8FE,
   * but the whole braces and brackets hold their ASCII chars.
   */
  static char Pbraceex = 0xF8F4;
  static char Pbraceleft = '{';
  static char Pbraceleftbt = 0xF8F3;
  static char Pbraceleftmid = 0xF8F2;
  static char Pbracelefttp = 0xF8F1;
  static char Pbraceright = '}';
  static char Pbracerightbt = 0xF8FE;
  static char Pbracerightmid = 0xF8FD;
  static char Pbracerighttp = 0xF8FC;
  static char Pbracketleft = '[';
  static char Pbracketleftbt = 0xF8F0;
  static char Pbracketleftex = 0xF8EF;
  static char Pbracketlefttp = 0xF8EE;
  static char Pbracketright = ']';
  static char Pbracketrightbt = 0xF8FB;
  static char Pbracketrightex = 0xF8FA;
  static char Pbracketrighttp = 0xF8F9;
  static char Pbrokenbar = 0x00A6;
  /**
   * Copies Pb's 98. Enc row 245 column 4 reads this alias, so that code gives a plain 'b'.
   */
  static char Pbsuperior = Pb;
  static char Pbullet = 0x2022;
  static char Pc = 'c';
  static char Pcacute = 0x0107;
  static char Pcaron = 0x02C7;
  static char Pcarriagereturn = 0x21B5;
  static char Pccaron = 0x010D;
  static char Pccedilla = 0x00E7;
  static char Pccircumflex = 0x0109;
  static char Pcdotaccent = 0x010B;
  static char Pcent = 0x00A2;
  /**
   * Pcentinferior, Pcentoldstyle and Pcentsuperior all copy Pcent (0xA2). Enc rows 35, 130 and 169
   * read them in column 4, so all three byte codes return the same 0xA2.
   */
  static char Pcentinferior = Pcent;
  static char Pcentoldstyle = Pcent;
  static char Pcentsuperior = Pcent;
  static char Pchi = 0x03C7;
  static char Pcircle = 0x25CB;
  static char Pcirclemultiply = 0x2297;
  static char Pcircleplus = 0x2295;
  static char Pclub = 0x2663;
  static char Pcolon = ':';
  static char Pcolonmonetary = 0x20A1;
  static char Pcomma = ',';
  /**
   * Pcommaaccent is a private-use value (0xF6C3) and is not an alias of Pcomma, despite the shared
   * prefix.
   */
  static char Pcommaaccent = 0xF6C3;
  /**
   * The comma aliases make Enc row 178 column 4 (Pcommainferior) and row 248 column 4
   * (Pcommasuperior) return a plain ','.
   */
  static char Pcommainferior = Pcomma;
  static char Pcommasuperior = Pcomma;
  static char Pcongruent = 0x2245;
  static char Pcopyright = 0x00A9;
  static char Pcopyrightsans = 0xF8E9;
  static char Pcopyrightserif = 0xF6D9;
  static char Pcurrency = 0x00A4;
  static char PcyrBreve = 0xF6D1;
  static char PcyrFlex = 0xF6D2;
  static char Pcyrbreve = 0xF6D4;
  static char Pcyrflex = 0xF6D5;
  static char Pd = 'd';
  static char Pdagger = 0x2020;
  static char Pdaggerdbl = 0x2021;
  static char PdblGrave = 0xF6D3;
  static char Pdblgrave = 0xF6D6;
  static char Pdcaron = 0x010F;
  static char Pdcroat = 0x0111;
  static char Pdegree = 0x00B0;
  static char Pdelta = 0x03B4;
  static char Pdiamond = 0x2666;
  /**
   * Pdieresis is 0xA8 (168). Enc reads it in row 168 columns 0 and 3, row 172 column 2 and row 200
   * column 1, so one glyph sits at different byte codes in different columns.
   */
  static char Pdieresis = 0x00A8;
  static char Pdieresisacute = 0xF6D7;
  static char Pdieresisgrave = 0xF6D8;
  static char Pdieresistonos = 0x0385;
  static char Pdivide = 0x00F7;
  static char Pdkshade = 0x2593;
  static char Pdnblock = 0x2584;
  static char Pdollar = '$';
  static char Pdollarinferior = Pdollar;
  static char Pdollaroldstyle = Pdollar;
  static char Pdollarsuperior = Pdollar;
  static char Pdong = 0x20AB;
  static char Pdotbelowcomb = 0x0323;
  static char Pdotlessi = 0x0131;
  /**
   * Pdotlessj is private-use 0xF6BE, while Pdotlessi is the standard 0x131, read in Enc rows 154,
   * 245.
   */
  static char Pdotlessj = 0xF6BE;
  static char Pdotmath = 0x22C5;
  static char Pdsuperior = Pd;
  static char Pe = 'e';
  static char Peacute = 0x00E9;
  static char Pebreve = 0x0115;
  static char Pecaron = 0x011B;
  static char Pecircumflex = 0x00EA;
  static char Pedieresis = 0x00EB;
  static char Pedotaccent = 0x0117;
  static char Pegrave = 0x00E8;
  /**
   * 56 is '8'. The eight aliases copy it, so Enc row 161 column 4 (Peightsuperior) and row 165
   * column 4 (Peightinferior) both return '8'.
   */
  static char Peight = 56;
  static char Peightinferior = Peight;
  static char Peightoldstyle = Peight;
  static char Peightsuperior = Peight;
  static char Pelement = 0x2208;
  static char Pellipsis = 0x2026;
  static char Pemacron = 0x0113;
  static char Pemdash = 0x2014;
  static char Pemptyset = 0x2205;
  static char Pendash = 0x2013;
  static char Peng = 0x014B;
  static char Peogonek = 0x0119;
  static char Pepsilon = 0x03B5;
  static char Pepsilontonos = 0x03AD;
  static char Pequal = 0x003D;
  static char Pequivalence = 0x2261;
  static char Pestimated = 0x212E;
  static char Pesuperior = Pe;
  static char Peta = 0x03B7;
  static char Petatonos = 0x03AE;
  static char Peth = 0x00F0;
  /**
   * 33 is '!'. Pexclamsmall copies it, so Enc row 33 column 4 gives '!' like the other columns of
   * that row.
   */
  static char Pexclam = 33;
  static char Pexclamdbl = 0x203C;
  static char Pexclamdown = 0x00A1;
  static char Pexclamdownsmall = Pexclamdown;
  static char Pexclamsmall = Pexclam;
  static char Pexistential = 0x2203;
  static char Pf = 'f';
  static char Pfemale = 0x2640;
  /**
   * The ligature names hold 0xFB00 to 0xFB04. Enc rows 86 to 90 read Pff, Pfi, Pfl, Pffi and Pffl
   * in column 4, so PDFEncodings(86, 4) gives 0xFB00 for a byte that is 'V' in the other columns.
   */
  static char Pff = 0xFB00;
  static char Pffi = 0xFB03;
  static char Pffl = 0xFB04;
  static char Pfi = 0xFB01;
  static char Pfiguredash = 0x2012;
  static char Pfilledbox = 0x25A0;
  static char Pfilledrect = 0x25AC;
  static char Pfive = 53;
  static char Pfiveeighths = 0x215D;
  static char Pfiveinferior = Pfive;
  static char Pfiveoldstyle = Pfive;
  static char Pfivesuperior = Pfive;
  static char Pfl = 0xFB02;
  static char Pflorin = 0x0192;
  static char Pfour = 52;
  static char Pfourinferior = Pfour;
  static char Pfouroldstyle = Pfour;
  static char Pfoursuperior = Pfour;
  /**
   * Pfraction (0x2044) is read in row 47 column 4, row 135 column 0, row 164 column 1 and row 218
   * column 2, each at a different byte code.
   */
  static char Pfraction = 0x2044;
  static char Pfranc = 0x20A3;
  static char Pg = 'g';
  static char Pgamma = 0x03B3;
  static char Pgbreve = 0x011F;
  static char Pgcaron = 0x01E7;
  static char Pgcircumflex = 0x011D;
  static char Pgcommaaccent = 0x0123;
  static char Pgdotaccent = 0x0121;
  static char Pgermandbls = 0x00DF;
  static char Pgradient = 0x2207;
  /**
   * Pgrave is the ASCII '`' (96), not the combining accent Pgravecomb (0x300). Enc row 193 column
   * 1 reads Pgrave, so that byte returns 96.
   */
  static char Pgrave = 96;
  static char Pgravecomb = 0x0300;
  static char Pgreater = '>';
  static char Pgreaterequal = 0x2265;
  static char Pguillemotleft = 0x00AB;
  static char Pguillemotright = 0x00BB;
  static char Pguilsinglleft = 0x2039;
  static char Pguilsinglright = 0x203A;
  static char Ph = 'h';
  static char Phbar = 0x0127;
  static char Phcircumflex = 0x0125;
  static char Pheart = 0x2665;
  static char Phookabovecomb = 0x0309;
  static char Phouse = 0x2302;
  static char Phungarumlaut = 0x02DD;
  /**
   * 45 is '-'. Phyphen is read in Enc row 45 column 4 and row 173 column 3, and its inferior and
   * superior aliases copy it for rows 95 and 209.
   */
  static char Phyphen = 45;
  static char Phypheninferior = Phyphen;
  static char Phyphensuperior = Phyphen;
  static char Pi = 'i';
  static char Piacute = 0x00ED;
  static char Pibreve = 0x012D;
  static char Picircumflex = 0x00EE;
  static char Pidieresis = 0x00EF;
  static char Pigrave = 0x00EC;
  static char Pij = 0x0133;
  static char Pimacron = 0x012B;
  static char Pinfinity = 0x221E;
  static char Pintegral = 0x222B;
  static char Pintegralbt = 0x2321;
  static char Pintegralex = 0xF8F5;
  static char Pintegraltp = 0x2320;
  static char Pintersection = 0x2229;
  static char Pinvbullet = 0x25D8;
  static char Pinvcircle = 0x25D9;
  static char Pinvsmileface = 0x263B;
  static char Piogonek = 0x012F;
  static char Piota = 0x03B9;
  static char Piotadieresis = 0x03CA;
  static char Piotadieresistonos = 0x0390;
  static char Piotatonos = 0x03AF;
  /**
   * Copies Pi's 105 ('i'). Enc row 233 column 4 reads it.
   */
  static char Pisuperior = Pi;
  static char Pitilde = 0x0129;
  static char Pj = 'j';
  static char Pjcircumflex = 0x0135;
  static char Pk = 'k';
  static char Pkappa = 0x03BA;
  static char Pkcommaaccent = 0x0137;
  static char Pkgreenlandic = 0x0138;
  static char Pl = 'l';
  static char Placute = 0x013A;
  static char Plambda = 0x03BB;
  static char Plcaron = 0x013E;
  static char Plcommaaccent = 0x013C;
  static char Pldot = 0x0140;
  static char Pless = '<';
  static char Plessequal = 0x2264;
  /**
   * Plfblock is the last single declaration. The names after it share one comma-separated static
   * char statement, but each is still a separate static field, so initNames finds them the same
   * way. Aliases inside it, such as Plsuperior = Pl, still read the earlier field when the class
   * loads.
   */
  static char Plfblock = 0x258C;
	// glyph names, prefixed with P, mapped to their characters

		static char
	// value 8356, 0x20A4
		Plira = 0x20A4,
		Pll = 0xF6C0,
	// value 8743, 0x2227
		Plogicaland = 0x2227,
	// value 172, 0xAC
		Plogicalnot = 0xAC,
	// value 8744, 0x2228
		Plogicalor = 0x2228,
	// value 383, 0x17F
		Plongs = 0x17F,
	// value 9674, 0x25CA
		Plozenge = 0x25CA,
	// value 322, 0x142
		Plslash = 0x142,
		Plsuperior = Pl,
	// value 9617, 0x2591
		Pltshade = 0x2591,
		Pm = 'm',
	// value 175, 0xAF
		Pmacron = 0xAF,
	// value 9794, 0x2642
		Pmale = 0x2642,
	// value 8722, 0x2212
		Pminus = 0x2212,
	// value 8242, 0x2032
		Pminute = 0x2032,
		Pmsuperior = Pm,
	// value 181, 0xB5
		Pmu = 0xB5,
	// value 215, 0xD7
		Pmultiply = 0xD7,
	// value 9834, 0x266A
		Pmusicalnote = 0x266A,
	// value 9835, 0x266B
		Pmusicalnotedbl = 0x266B,
		Pn = 'n',
	// value 324, 0x144
		Pnacute = 0x144,
	// value 329, 0x149
		Pnapostrophe = 0x149,
	// value 328, 0x148
		Pncaron = 0x148,
	// value 326, 0x146
		Pncommaaccent = 0x146,
		Pnine = '9',
		Pnineinferior = Pnine,
		Pnineoldstyle = Pnine,
		Pninesuperior = Pnine,
	// value 8713, 0x2209
		Pnotelement = 0x2209,
	// value 8800, 0x2260
		Pnotequal = 0x2260,
	// value 8836, 0x2284
		Pnotsubset = 0x2284,
		Pnsuperior = Pn,
	// value 241, 0xF1
		Pntilde = 0xF1,
	// value 957, 0x3BD
		Pnu = 0x3BD,
	// value 35, 0x23
		Pnumbersign = '#',
		Po = 'o',
	// value 243, 0xF3
		Poacute = 0xF3,
	// value 335, 0x14F
		Pobreve = 0x14F,
	// value 244, 0xF4
		Pocircumflex = 0xF4,
	// value 246, 0xF6
		Podieresis = 0xF6,
	// value 339, 0x153
		Poe = 0x153,
	// value 242, 0xF2
		Pograve = 0xF2,
	// value 417, 0x1A1
		Pohorn = 0x1A1,
	// value 337, 0x151
		Pohungarumlaut = 0x151,
	// value 333, 0x14D
		Pomacron = 0x14D,
	// value 969, 0x3C9
		Pomega = 0x3C9,
	// value 982, 0x3D6
		Pomega1 = 0x3D6,
	// value 974, 0x3CE
		Pomegatonos = 0x3CE,
	// value 959, 0x3BF
		Pomicron = 0x3BF,
	// value 972, 0x3CC
		Pomicrontonos = 0x3CC,
		Pone = '1',
	// value 8228, 0x2024
		Ponedotenleader = 0x2024,
	// value 8539, 0x215B
		Poneeighth = 0x215B,
		Ponefitted = 0xF6DC,
	// value 189, 0xBD
		Ponehalf = 0xBD,
		Poneinferior = Pone,
		Poneoldstyle = Pone,
	// value 188, 0xBC
		Ponequarter = 0xBC,
		Ponesuperior = Pone,
	// value 8531, 0x2153
		Ponethird = 0x2153,
	// value 9702, 0x25E6
		Popenbullet = 0x25E6,
	// value 170, 0xAA
		Pordfeminine = 0xAA,
	// value 186, 0xBA
		Pordmasculine = 0xBA,
	// value 8735, 0x221F
		Porthogonal = 0x221F,
	// value 248, 0xF8
		Poslash = 0xF8,
	// value 511, 0x1FF
		Poslashacute = 0x1FF,
		Posuperior = Po,
	// value 245, 0xF5
		Potilde = 0xF5,
		Pp = 'p',
	// value 182, 0xB6
		Pparagraph = 0xB6,
	// value 40, 0x28
		Pparenleft = '(',
	// value 63725, 0xF8ED
		Pparenleftbt = 0xF8ED,
	// value 63724, 0xF8EC
		Pparenleftex = 0xF8EC,
		Pparenleftinferior = Pparenleft,
		Pparenleftsuperior = Pparenleft,
	// value 63723, 0xF8EB
		Pparenlefttp = 0xF8EB,
	// value 41, 0x29
		Pparenright = ')',
	// value 63736, 0xF8F8
		Pparenrightbt = 0xF8F8,
	// value 63735, 0xF8F7
		Pparenrightex = 0xF8F7,
		Pparenrightinferior = Pparenright,
		Pparenrightsuperior = Pparenright,
	// value 63734, 0xF8F6
		Pparenrighttp = 0xF8F6,
	// value 8706, 0x2202
		Ppartialdiff = 0x2202,
	// value 37, 0x25
		Ppercent = '%',
	// value 46, 0x2E
		Pperiod = '.',
	// value 183, 0xB7
		Pperiodcentered = 0xB7,
		Pperiodinferior = Pperiod,
		Pperiodsuperior = Pperiod,
	// value 8869, 0x22A5
		Pperpendicular = 0x22A5,
	// value 8240, 0x2030
		Pperthousand = 0x2030,
	// value 8359, 0x20A7
		Ppeseta = 0x20A7,
	// value 966, 0x3C6
		Pphi = 0x3C6,
	// value 981, 0x3D5
		Pphi1 = 0x3D5,
	// value 960, 0x3C0
		Ppi = 0x3C0,
	// value 43, 0x2B
		Pplus = '+',
	// value 177, 0xB1
		Pplusminus = 0xB1,
	// value 8478, 0x211E
		Pprescription = 0x211E,
	// value 8719, 0x220F
		Pproduct = 0x220F,
	// value 8834, 0x2282
		Ppropersubset = 0x2282,
	// value 8835, 0x2283
		Ppropersuperset = 0x2283,
	// value 8733, 0x221D
		Pproportional = 0x221D,
	// value 968, 0x3C8
		Ppsi = 0x3C8,
		Pq = 'q',
	// value 63, 0x3F
		Pquestion = '?',
	// value 191, 0xBF
		Pquestiondown = 0xBF,
		Pquestiondownsmall = Pquestiondown,
		Pquestionsmall = Pquestion,
	// value 34, 0x22
		Pquotedbl = '"',
	// value 8222, 0x201E
		Pquotedblbase = 0x201E,
	// value 8220, 0x201C
		Pquotedblleft = 0x201C,
	// value 8221, 0x201D
		Pquotedblright = 0x201D,
	// value 8216, 0x2018
		Pquoteleft = 0x2018,
	// value 8219, 0x201B
		Pquotereversed = 0x201B,
	// value 8217, 0x2019
		Pquoteright = 0x2019,
	// value 8218, 0x201A
		Pquotesinglbase = 0x201A,
	// value 39, 0x27
		Pquotesingle = '\'',
		Pr = 'r',
	// value 341, 0x155
		Pracute = 0x155,
	// value 8730, 0x221A
		Pradical = 0x221A,
	// value 63717, 0xF8E5
		Pradicalex = 0xF8E5,
	// value 345, 0x159
		Prcaron = 0x159,
	// value 343, 0x157
		Prcommaaccent = 0x157,
	// value 8838, 0x2286
		Preflexsubset = 0x2286,
	// value 8839, 0x2287
		Preflexsuperset = 0x2287,
	// value 174, 0xAE
		Pregistered = 0xAE,
	// value 63720, 0xF8E8
		Pregistersans = 0xF8E8,
		Pregisterserif = 0xF6DA,
	// value 8976, 0x2310
		Prevlogicalnot = 0x2310,
	// value 961, 0x3C1
		Prho = 0x3C1,
		Prsuperior = Pr,
	// value 9616, 0x2590
		Prtblock = 0x2590,
		Prupiah = 0xF6DD,
		Ps = 's',
	// value 347, 0x15B
		Psacute = 0x15B,
	// value 353, 0x161
		Pscaron = 0x161,
	// value 351, 0x15F
		Pscedilla = 0x15F,
	// value 349, 0x15D
		Pscircumflex = 0x15D,
	// value 537, 0x219
		Pscommaaccent = 0x219,
	// value 8243, 0x2033
		Psecond = 0x2033,
	// value 167, 0xA7
		Psection = 0xA7,
	// value 59, 0x3B
		Psemicolon = ';',
		Pseven = '7',
	// value 8542, 0x215E
		Pseveneighths = 0x215E,
		Pseveninferior = Pseven,
		Psevenoldstyle = Pseven,
		Psevensuperior = Pseven,
	// value 9618, 0x2592
		Pshade = 0x2592,
	// value 963, 0x3C3
		Psigma = 0x3C3,
	// value 962, 0x3C2
		Psigma1 = 0x3C2,
	// value 8764, 0x223C
		Psimilar = 0x223C,
		Psix = '6',
		Psixinferior = Psix,
		Psixoldstyle = Psix,
		Psixsuperior = Psix,
	// value 47, 0x2F
		Pslash = '/',
	// value 9786, 0x263A
		Psmileface = 0x263A,
	// value 32, 0x20
		Pspace = ' ',
	// value 9824, 0x2660
		Pspade = 0x2660,
		Pssuperior = Ps,
	// value 163, 0xA3
		Psterling = 0xA3,
	// value 8715, 0x220B
		Psuchthat = 0x220B,
	// value 8721, 0x2211
		Psummation = 0x2211,
	// value 9788, 0x263C
		Psun = 0x263C,
		Pt = 't',
	// value 964, 0x3C4
		Ptau = 0x3C4,
	// value 359, 0x167
		Ptbar = 0x167,
	// value 357, 0x165
		Ptcaron = 0x165,
	// value 355, 0x163
		Ptcommaaccent = 0x163,
	// value 8756, 0x2234
		Ptherefore = 0x2234,
	// value 952, 0x3B8
		Ptheta = 0x3B8,
	// value 977, 0x3D1
		Ptheta1 = 0x3D1,
	// value 254, 0xFE
		Pthorn = 0xFE,
		Pthree = '3',
	// value 8540, 0x215C
		Pthreeeighths = 0x215C,
		Pthreeinferior = Pthree,
		Pthreeoldstyle = Pthree,
	// value 190, 0xBE
		Pthreequarters = 0xBE,
		Pthreequartersemdash = 0xF6DE,
		Pthreesuperior = Pthree,
	// value 771, 0x303
		Ptildecomb = 0x303,
	// value 900, 0x384
		Ptonos = 0x384,
	// value 8482, 0x2122
		Ptrademark = 0x2122,
	// value 63722, 0xF8EA
		Ptrademarksans = 0xF8EA,
		Ptrademarkserif = 0xF6DB,
	// value 9660, 0x25BC
		Ptriagdn = 0x25BC,
	// value 9668, 0x25C4
		Ptriaglf = 0x25C4,
	// value 9658, 0x25BA
		Ptriagrt = 0x25BA,
	// value 9650, 0x25B2
		Ptriagup = 0x25B2,
		Ptsuperior = Pt,
		Ptwo = '2',
	// value 8229, 0x2025
		Ptwodotenleader = 0x2025,
		Ptwoinferior = Ptwo,
		Ptwooldstyle = Ptwo,
		Ptwosuperior = Ptwo,
	// value 8532, 0x2154
		Ptwothirds = 0x2154,
		Pu = 'u',
	// value 250, 0xFA
		Puacute = 0xFA,
	// value 365, 0x16D
		Pubreve = 0x16D,
	// value 251, 0xFB
		Pucircumflex = 0xFB,
	// value 252, 0xFC
		Pudieresis = 0xFC,
	// value 249, 0xF9
		Pugrave = 0xF9,
	// value 432, 0x1B0
		Puhorn = 0x1B0,
	// value 369, 0x171
		Puhungarumlaut = 0x171,
	// value 363, 0x16B
		Pumacron = 0x16B,
	// value 95, 0x5F
		Punderscore = '_',
	// value 8215, 0x2017
		Punderscoredbl = 0x2017,
	// value 8746, 0x222A
		Punion = 0x222A,
	// value 8704, 0x2200
		Puniversal = 0x2200,
	// value 371, 0x173
		Puogonek = 0x173,
	// value 9600, 0x2580
		Pupblock = 0x2580,
	// value 965, 0x3C5
		Pupsilon = 0x3C5,
	// value 971, 0x3CB
		Pupsilondieresis = 0x3CB,
	// value 944, 0x3B0
		Pupsilondieresistonos = 0x3B0,
	// value 973, 0x3CD
		Pupsilontonos = 0x3CD,
	// value 367, 0x16F
		Puring = 0x16F,
	// value 361, 0x169
		Putilde = 0x169,
		Pv = 'v',
		Pw = 'w',
	// value 7811, 0x1E83
		Pwacute = 0x1E83,
	// value 373, 0x175
		Pwcircumflex = 0x175,
	// value 7813, 0x1E85
		Pwdieresis = 0x1E85,
	// value 8472, 0x2118
		Pweierstrass = 0x2118,
	// value 7809, 0x1E81
		Pwgrave = 0x1E81,
		Px = 'x',
	// value 958, 0x3BE
		Pxi = 0x3BE,
		Py = 'y',
	// value 253, 0xFD
		Pyacute = 0xFD,
	// value 375, 0x177
		Pycircumflex = 0x177,
	// value 255, 0xFF
		Pydieresis = 0xFF,
	// value 165, 0xA5
		Pyen = 0xA5,
	// value 7923, 0x1EF3
		Pygrave = 0x1EF3,
		Pz = 'z',
	// value 378, 0x17A
		Pzacute = 0x17A,
	// value 382, 0x17E
		Pzcaron = 0x17E,
	// value 380, 0x17C
		Pzdotaccent = 0x17C,
		Pzero = '0',
		Pzeroinferior = Pzero,
		Pzerooldstyle = Pzero,
		Pzerosuperior = Pzero,
	// value 950, 0x3B6
		Pzeta = 0x3B6,
	// value 9985, 0x2701
		Pa1 = 0x2701,
	// value 9986, 0x2702
		Pa2 = 0x2702,
	// value 9987, 0x2703
		Pa202 = 0x2703,
	// value 9988, 0x2704
		Pa3 = 0x2704,
	// value 9742, 0x260E
		Pa4 = 0x260E,
	// value 9990, 0x2706
		Pa5 = 0x2706,
	// value 9991, 0x2707
		Pa119 = 0x2707,
	// value 9992, 0x2708
		Pa118 = 0x2708,
	// value 9993, 0x2709
		Pa117 = 0x2709,
	// value 9755, 0x261B
		Pa11 = 0x261B,
	// value 9758, 0x261E
		Pa12 = 0x261E,
	// value 9996, 0x270C
		Pa13 = 0x270C,
	// value 9997, 0x270D
		Pa14 = 0x270D,
	// value 9998, 0x270E
		Pa15 = 0x270E,
	// value 9999, 0x270F
		Pa16 = 0x270F,
	// value 10000, 0x2710
		Pa105 = 0x2710,
	// value 10001, 0x2711
		Pa17 = 0x2711,
	// value 10002, 0x2712
		Pa18 = 0x2712,
	// value 10003, 0x2713
		Pa19 = 0x2713,
	// value 10004, 0x2714
		Pa20 = 0x2714,
	// value 10005, 0x2715
		Pa21 = 0x2715,
	// value 10006, 0x2716
		Pa22 = 0x2716,
	// value 10007, 0x2717
		Pa23 = 0x2717,
	// value 10008, 0x2718
		Pa24 = 0x2718,
	// value 10009, 0x2719
		Pa25 = 0x2719,
	// value 10010, 0x271A
		Pa26 = 0x271A,
	// value 10011, 0x271B
		Pa27 = 0x271B,
	// value 10012, 0x271C
		Pa28 = 0x271C,
	// value 10013, 0x271D
		Pa6 = 0x271D,
	// value 10014, 0x271E
		Pa7 = 0x271E,
	// value 10015, 0x271F
		Pa8 = 0x271F,
	// value 10016, 0x2720
		Pa9 = 0x2720,
	// value 10017, 0x2721
		Pa10 = 0x2721,
	// value 10018, 0x2722
		Pa29 = 0x2722,
	// value 10019, 0x2723
		Pa30 = 0x2723,
	// value 10020, 0x2724
		Pa31 = 0x2724,
	// value 10021, 0x2725
		Pa32 = 0x2725,
	// value 10022, 0x2726
		Pa33 = 0x2726,
	// value 10023, 0x2727
		Pa34 = 0x2727,
	// value 9733, 0x2605
		Pa35 = 0x2605,
	// value 10025, 0x2729
		Pa36 = 0x2729,
	// value 10026, 0x272A
		Pa37 = 0x272A,
	// value 10027, 0x272B
		Pa38 = 0x272B,
	// value 10028, 0x272C
		Pa39 = 0x272C,
	// value 10029, 0x272D
		Pa40 = 0x272D,
	// value 10030, 0x272E
		Pa41 = 0x272E,
	// value 10031, 0x272F
		Pa42 = 0x272F,
	// value 10032, 0x2730
		Pa43 = 0x2730,
	// value 10033, 0x2731
		Pa44 = 0x2731,
	// value 10034, 0x2732
		Pa45 = 0x2732,
	// value 10035, 0x2733
		Pa46 = 0x2733,
	// value 10036, 0x2734
		Pa47 = 0x2734,
	// value 10037, 0x2735
		Pa48 = 0x2735,
	// value 10038, 0x2736
		Pa49 = 0x2736,
	// value 10039, 0x2737
		Pa50 = 0x2737,
	// value 10040, 0x2738
		Pa51 = 0x2738,
	// value 10041, 0x2739
		Pa52 = 0x2739,
	// value 10042, 0x273A
		Pa53 = 0x273A,
	// value 10043, 0x273B
		Pa54 = 0x273B,
	// value 10044, 0x273C
		Pa55 = 0x273C,
	// value 10045, 0x273D
		Pa56 = 0x273D,
	// value 10046, 0x273E
		Pa57 = 0x273E,
	// value 10047, 0x273F
		Pa58 = 0x273F,
	// value 10048, 0x2740
		Pa59 = 0x2740,
	// value 10049, 0x2741
		Pa60 = 0x2741,
	// value 10050, 0x2742
		Pa61 = 0x2742,
	// value 10051, 0x2743
		Pa62 = 0x2743,
	// value 10052, 0x2744
		Pa63 = 0x2744,
	// value 10053, 0x2745
		Pa64 = 0x2745,
	// value 10054, 0x2746
		Pa65 = 0x2746,
	// value 10055, 0x2747
		Pa66 = 0x2747,
	// value 10056, 0x2748
		Pa67 = 0x2748,
	// value 10057, 0x2749
		Pa68 = 0x2749,
	// value 10058, 0x274A
		Pa69 = 0x274A,
	// value 10059, 0x274B
		Pa70 = 0x274B,
	// value 9679, 0x25CF
		Pa71 = 0x25CF,
	// value 10061, 0x274D
		Pa72 = 0x274D,
	// value 9632, 0x25A0
		Pa73 = 0x25A0,
	// value 10063, 0x274F
		Pa74 = 0x274F,
	// value 10064, 0x2750
		Pa203 = 0x2750,
	// value 10065, 0x2751
		Pa75 = 0x2751,
	// value 10066, 0x2752
		Pa204 = 0x2752,
	// value 9650, 0x25B2
		Pa76 = 0x25B2,
	// value 9660, 0x25BC
		Pa77 = 0x25BC,
	// value 9670, 0x25C6
		Pa78 = 0x25C6,
	// value 10070, 0x2756
		Pa79 = 0x2756,
	// value 9687, 0x25D7
		Pa81 = 0x25D7,
	// value 10072, 0x2758
		Pa82 = 0x2758,
	// value 10073, 0x2759
		Pa83 = 0x2759,
	// value 10074, 0x275A
		Pa84 = 0x275A,
	// value 10075, 0x275B
		Pa97 = 0x275B,
	// value 10076, 0x275C
		Pa98 = 0x275C,
	// value 10077, 0x275D
		Pa99 = 0x275D,
	// value 10078, 0x275E
		Pa100 = 0x275E,
	// value 63703, 0xF8D7
		Pa89 = 0xF8D7,
	// value 63704, 0xF8D8
		Pa90 = 0xF8D8,
	// value 63705, 0xF8D9
		Pa93 = 0xF8D9,
	// value 63706, 0xF8DA
		Pa94 = 0xF8DA,
	// value 63707, 0xF8DB
		Pa91 = 0xF8DB,
	// value 63708, 0xF8DC
		Pa92 = 0xF8DC,
	// value 63709, 0xF8DD
		Pa205 = 0xF8DD,
	// value 63710, 0xF8DE
		Pa85 = 0xF8DE,
	// value 63711, 0xF8DF
		Pa206 = 0xF8DF,
	// value 63712, 0xF8E0
		Pa86 = 0xF8E0,
	// value 63713, 0xF8E1
		Pa87 = 0xF8E1,
	// value 63714, 0xF8E2
		Pa88 = 0xF8E2,
	// value 63715, 0xF8E3
		Pa95 = 0xF8E3,
	// value 63716, 0xF8E4
		Pa96 = 0xF8E4,
	// value 10081, 0x2761
		Pa101 = 0x2761,
	// value 10082, 0x2762
		Pa102 = 0x2762,
	// value 10083, 0x2763
		Pa103 = 0x2763,
	// value 10084, 0x2764
		Pa104 = 0x2764,
	// value 10085, 0x2765
		Pa106 = 0x2765,
	// value 10086, 0x2766
		Pa107 = 0x2766,
	// value 10087, 0x2767
		Pa108 = 0x2767,
	// value 9827, 0x2663
		Pa112 = 0x2663,
	// value 9830, 0x2666
		Pa111 = 0x2666,
	// value 9829, 0x2665
		Pa110 = 0x2665,
	// value 9824, 0x2660
		Pa109 = 0x2660,
	// value 9312, 0x2460
		Pa120 = 0x2460,
	// value 9313, 0x2461
		Pa121 = 0x2461,
	// value 9314, 0x2462
		Pa122 = 0x2462,
	// value 9315, 0x2463
		Pa123 = 0x2463,
	// value 9316, 0x2464
		Pa124 = 0x2464,
	// value 9317, 0x2465
		Pa125 = 0x2465,
	// value 9318, 0x2466
		Pa126 = 0x2466,
	// value 9319, 0x2467
		Pa127 = 0x2467,
	// value 9320, 0x2468
		Pa128 = 0x2468,
	// value 9321, 0x2469
		Pa129 = 0x2469,
	// value 10102, 0x2776
		Pa130 = 0x2776,
	// value 10103, 0x2777
		Pa131 = 0x2777,
	// value 10104, 0x2778
		Pa132 = 0x2778,
	// value 10105, 0x2779
		Pa133 = 0x2779,
	// value 10106, 0x277A
		Pa134 = 0x277A,
	// value 10107, 0x277B
		Pa135 = 0x277B,
	// value 10108, 0x277C
		Pa136 = 0x277C,
	// value 10109, 0x277D
		Pa137 = 0x277D,
	// value 10110, 0x277E
		Pa138 = 0x277E,
	// value 10111, 0x277F
		Pa139 = 0x277F,
	// value 10112, 0x2780
		Pa140 = 0x2780,
	// value 10113, 0x2781
		Pa141 = 0x2781,
	// value 10114, 0x2782
		Pa142 = 0x2782,
	// value 10115, 0x2783
		Pa143 = 0x2783,
	// value 10116, 0x2784
		Pa144 = 0x2784,
	// value 10117, 0x2785
		Pa145 = 0x2785,
	// value 10118, 0x2786
		Pa146 = 0x2786,
	// value 10119, 0x2787
		Pa147 = 0x2787,
	// value 10120, 0x2788
		Pa148 = 0x2788,
	// value 10121, 0x2789
		Pa149 = 0x2789,
	// value 10122, 0x278A
		Pa150 = 0x278A,
	// value 10123, 0x278B
		Pa151 = 0x278B,
	// value 10124, 0x278C
		Pa152 = 0x278C,
	// value 10125, 0x278D
		Pa153 = 0x278D,
	// value 10126, 0x278E
		Pa154 = 0x278E,
	// value 10127, 0x278F
		Pa155 = 0x278F,
	// value 10128, 0x2790
		Pa156 = 0x2790,
	// value 10129, 0x2791
		Pa157 = 0x2791,
	// value 10130, 0x2792
		Pa158 = 0x2792,
	// value 10131, 0x2793
		Pa159 = 0x2793,
	// value 10132, 0x2794
		Pa160 = 0x2794,
	// value 8594, 0x2192
		Pa161 = 0x2192,
	// value 8596, 0x2194
		Pa163 = 0x2194,
	// value 8597, 0x2195
		Pa164 = 0x2195,
	// value 10136, 0x2798
		Pa196 = 0x2798,
	// value 10137, 0x2799
		Pa165 = 0x2799,
	// value 10138, 0x279A
		Pa192 = 0x279A,
	// value 10139, 0x279B
		Pa166 = 0x279B,
	// value 10140, 0x279C
		Pa167 = 0x279C,
	// value 10141, 0x279D
		Pa168 = 0x279D,
	// value 10142, 0x279E
		Pa169 = 0x279E,
	// value 10143, 0x279F
		Pa170 = 0x279F,
	// value 10144, 0x27A0
		Pa171 = 0x27A0,
	// value 10145, 0x27A1
		Pa172 = 0x27A1,
	// value 10146, 0x27A2
		Pa173 = 0x27A2,
	// value 10147, 0x27A3
		Pa162 = 0x27A3,
	// value 10148, 0x27A4
		Pa174 = 0x27A4,
	// value 10149, 0x27A5
		Pa175 = 0x27A5,
	// value 10150, 0x27A6
		Pa176 = 0x27A6,
	// value 10151, 0x27A7
		Pa177 = 0x27A7,
	// value 10152, 0x27A8
		Pa178 = 0x27A8,
	// value 10153, 0x27A9
		Pa179 = 0x27A9,
	// value 10154, 0x27AA
		Pa193 = 0x27AA,
	// value 10155, 0x27AB
		Pa180 = 0x27AB,
	// value 10156, 0x27AC
		Pa199 = 0x27AC,
	// value 10157, 0x27AD
		Pa181 = 0x27AD,
	// value 10158, 0x27AE
		Pa200 = 0x27AE,
	// value 10159, 0x27AF
		Pa182 = 0x27AF,
	// value 10161, 0x27B1
		Pa201 = 0x27B1,
	// value 10162, 0x27B2
		Pa183 = 0x27B2,
	// value 10163, 0x27B3
		Pa184 = 0x27B3,
	// value 10164, 0x27B4
		Pa197 = 0x27B4,
	// value 10165, 0x27B5
		Pa185 = 0x27B5,
	// value 10166, 0x27B6
		Pa194 = 0x27B6,
	// value 10167, 0x27B7
		Pa198 = 0x27B7,
	// value 10168, 0x27B8
		Pa186 = 0x27B8,
	// value 10169, 0x27B9
		Pa195 = 0x27B9,
	// value 10170, 0x27BA
		Pa187 = 0x27BA,
	// value 10171, 0x27BB
		Pa188 = 0x27BB,
	// value 10172, 0x27BC
		Pa189 = 0x27BC,
	// value 10173, 0x27BD
		Pa190 = 0x27BD,
	// value 10174, 0x27BE
		Pa191 = 0x27BE;

    public static void init() {
        // PDFEncodings checks this flag to decide whether to call init, so after the first call
        // the table is not rebuilt on each lookup.
        inited = true;
        // Each of the 256 character codes gets one row of six alternative mappings.
        int row = 0;
        // Each row uses its own counter, starting at 0 and ending at 6 after six writes, which
        // matches the inner length of Enc. A seventh write in any row would throw
        // ArrayIndexOutOfBoundsException.
        int col0 = 0;
        // Byte 0 gives 0 in columns 0 to 4. Since 0 also marks "no character", a caller cannot
        // tell a NUL result from a missing one.
        Enc[row][col0++] = 0;
        Enc[row][col0++] = 0;
        Enc[row][col0++] = 0;
        Enc[row][col0++] = 0;
        Enc[row][col0++] = 0;
        Enc[row][col0++] = '\uffff';
        // row advances only after all six entries are written. The blocks below therefore fill
        // rows 0 to 255 in order.
        row++;
        int col1 = 0;
        Enc[row][col1++] = 0;
        Enc[row][col1++] = 0;
        Enc[row][col1++] = 0;
        // For the control codes 1 to 31, column 3 holds the code itself (row 1 gives 1) while
        // columns 0, 1, 2 and 4 give 0. Only that column passes control bytes through.
        Enc[row][col1++] = 1;
        Enc[row][col1++] = 0;
        Enc[row][col1++] = '\uffff';
        row++;
        int col2 = 0;
        Enc[row][col2++] = 0;
        Enc[row][col2++] = 0;
        Enc[row][col2++] = 0;
        Enc[row][col2++] = 2;
        Enc[row][col2++] = 0;
        Enc[row][col2++] = '\uffff';
        row++;
        int col3 = 0;
        Enc[row][col3++] = 0;
        Enc[row][col3++] = 0;
        Enc[row][col3++] = 0;
        Enc[row][col3++] = 3;
        Enc[row][col3++] = 0;
        Enc[row][col3++] = '\uffff';
        row++;
        int col4 = 0;
        Enc[row][col4++] = 0;
        Enc[row][col4++] = 0;
        Enc[row][col4++] = 0;
        Enc[row][col4++] = 4;
        Enc[row][col4++] = 0;
        Enc[row][col4++] = '\uffff';
        row++;
        int col5 = 0;
        Enc[row][col5++] = 0;
        Enc[row][col5++] = 0;
        Enc[row][col5++] = 0;
        Enc[row][col5++] = 5;
        Enc[row][col5++] = 0;
        Enc[row][col5++] = '\uffff';
        row++;
        int col6 = 0;
        Enc[row][col6++] = 0;
        Enc[row][col6++] = 0;
        Enc[row][col6++] = 0;
        Enc[row][col6++] = 6;
        Enc[row][col6++] = 0;
        Enc[row][col6++] = '\uffff';
        row++;
        int col7 = 0;
        Enc[row][col7++] = 0;
        Enc[row][col7++] = 0;
        Enc[row][col7++] = 0;
        Enc[row][col7++] = 7;
        Enc[row][col7++] = 0;
        Enc[row][col7++] = '\uffff';
        row++;
        int col8 = 0;
        Enc[row][col8++] = 0;
        Enc[row][col8++] = 0;
        Enc[row][col8++] = 0;
        Enc[row][col8++] = 8;
        Enc[row][col8++] = 0;
        Enc[row][col8++] = '\uffff';
        row++;
        int col9 = 0;
        // Byte 9 gives a space (32) in all six columns, including column 5, so it is one of the
        // few control codes column 5 maps.
        Enc[row][col9++] = Pspace;
        Enc[row][col9++] = Pspace;
        Enc[row][col9++] = Pspace;
        Enc[row][col9++] = Pspace;
        Enc[row][col9++] = Pspace;
        Enc[row][col9++] = Pspace;
        row++;
        int col10 = 0;
        Enc[row][col10++] = 0;
        Enc[row][col10++] = 0;
        Enc[row][col10++] = 0;
        Enc[row][col10++] = 10;
        Enc[row][col10++] = 0;
        Enc[row][col10++] = '\uffff';
        row++;
        int col11 = 0;
        Enc[row][col11++] = 0;
        Enc[row][col11++] = 0;
        Enc[row][col11++] = 0;
        Enc[row][col11++] = 11;
        Enc[row][col11++] = 0;
        Enc[row][col11++] = '\uffff';
        row++;
        int col12 = 0;
        Enc[row][col12++] = 0;
        Enc[row][col12++] = 0;
        Enc[row][col12++] = 0;
        Enc[row][col12++] = 12;
        Enc[row][col12++] = 0;
        Enc[row][col12++] = '\uffff';
        row++;
        int col13 = 0;
        // Byte 13 is treated like byte 9 and gives 32 in every column.
        Enc[row][col13++] = Pspace;
        Enc[row][col13++] = Pspace;
        Enc[row][col13++] = Pspace;
        Enc[row][col13++] = Pspace;
        Enc[row][col13++] = Pspace;
        Enc[row][col13++] = Pspace;
        row++;
        int col14 = 0;
        Enc[row][col14++] = 0;
        Enc[row][col14++] = 0;
        Enc[row][col14++] = 0;
        Enc[row][col14++] = 14;
        Enc[row][col14++] = 0;
        Enc[row][col14++] = '\uffff';
        row++;
        int col15 = 0;
        Enc[row][col15++] = 0;
        Enc[row][col15++] = 0;
        Enc[row][col15++] = 0;
        Enc[row][col15++] = 15;
        Enc[row][col15++] = 0;
        Enc[row][col15++] = '\uffff';
        row++;
        int col16 = 0;
        Enc[row][col16++] = 0;
        Enc[row][col16++] = 0;
        Enc[row][col16++] = 0;
        Enc[row][col16++] = 16;
        Enc[row][col16++] = 0;
        Enc[row][col16++] = '\uffff';
        row++;
        int col17 = 0;
        Enc[row][col17++] = 0;
        Enc[row][col17++] = 0;
        Enc[row][col17++] = 0;
        Enc[row][col17++] = 17;
        Enc[row][col17++] = 0;
        Enc[row][col17++] = '\uffff';
        row++;
        int col18 = 0;
        Enc[row][col18++] = 0;
        Enc[row][col18++] = 0;
        Enc[row][col18++] = 0;
        Enc[row][col18++] = 18;
        Enc[row][col18++] = 0;
        Enc[row][col18++] = '\uffff';
        row++;
        int col19 = 0;
        Enc[row][col19++] = 0;
        Enc[row][col19++] = 0;
        Enc[row][col19++] = 0;
        Enc[row][col19++] = 19;
        Enc[row][col19++] = 0;
        Enc[row][col19++] = '\uffff';
        row++;
        int col20 = 0;
        Enc[row][col20++] = 0;
        Enc[row][col20++] = 0;
        Enc[row][col20++] = 0;
        Enc[row][col20++] = 20;
        Enc[row][col20++] = 0;
        Enc[row][col20++] = '\uffff';
        row++;
        int col21 = 0;
        Enc[row][col21++] = 0;
        Enc[row][col21++] = 0;
        Enc[row][col21++] = 0;
        Enc[row][col21++] = 21;
        Enc[row][col21++] = 0;
        Enc[row][col21++] = '\uffff';
        row++;
        int col22 = 0;
        Enc[row][col22++] = 0;
        Enc[row][col22++] = 0;
        Enc[row][col22++] = 0;
        Enc[row][col22++] = 22;
        Enc[row][col22++] = 0;
        Enc[row][col22++] = '\uffff';
        row++;
        int col23 = 0;
        Enc[row][col23++] = 0;
        Enc[row][col23++] = 0;
        Enc[row][col23++] = 0;
        Enc[row][col23++] = 23;
        Enc[row][col23++] = 0;
        Enc[row][col23++] = '\uffff';
        row++;
        int col24 = 0;
        // Rows 24 to 31 give accent chars in column 0 only: breve 728, caron 711, circumflex 710,
        // dotaccent 729, then 63183, ogonek 731, ring 730 and tilde 732. Their other columns
        // follow the control-code pattern.
        Enc[row][col24++] = Pbreve;
        Enc[row][col24++] = 0;
        Enc[row][col24++] = 0;
        Enc[row][col24++] = 24;
        Enc[row][col24++] = 0;
        Enc[row][col24++] = '\uffff';
        row++;
        int col25 = 0;
        Enc[row][col25++] = Pcaron;
        Enc[row][col25++] = 0;
        Enc[row][col25++] = 0;
        Enc[row][col25++] = 25;
        Enc[row][col25++] = 0;
        Enc[row][col25++] = '\uffff';
        row++;
        int col26 = 0;
        Enc[row][col26++] = Pcircumflex;
        Enc[row][col26++] = 0;
        Enc[row][col26++] = 0;
        Enc[row][col26++] = 26;
        Enc[row][col26++] = 0;
        Enc[row][col26++] = '\uffff';
        row++;
        int col27 = 0;
        Enc[row][col27++] = Pdotaccent;
        Enc[row][col27++] = 0;
        Enc[row][col27++] = 0;
        Enc[row][col27++] = 27;
        Enc[row][col27++] = 0;
        Enc[row][col27++] = '\uffff';
        row++;
        int col28 = 0;
        // Row 28 reads the capital-H PHungarumlaut, so PDFEncodings(28, 0) returns the private-use
        // 63183 rather than the 0x2DD that rows 205 and 253 produce.
        Enc[row][col28++] = PHungarumlaut;
        Enc[row][col28++] = 0;
        Enc[row][col28++] = 0;
        Enc[row][col28++] = 28;
        Enc[row][col28++] = 0;
        Enc[row][col28++] = '\uffff';
        row++;
        int col29 = 0;
        Enc[row][col29++] = Pogonek;
        Enc[row][col29++] = 0;
        Enc[row][col29++] = 0;
        Enc[row][col29++] = 29;
        Enc[row][col29++] = 0;
        Enc[row][col29++] = '\uffff';
        row++;
        int col30 = 0;
        Enc[row][col30++] = Pring;
        Enc[row][col30++] = 0;
        Enc[row][col30++] = 0;
        Enc[row][col30++] = 30;
        Enc[row][col30++] = 0;
        Enc[row][col30++] = '\uffff';
        row++;
        int col31 = 0;
        Enc[row][col31++] = Ptilde;
        Enc[row][col31++] = 0;
        Enc[row][col31++] = 0;
        Enc[row][col31++] = 31;
        Enc[row][col31++] = 0;
        Enc[row][col31++] = '\uffff';
        row++;
        int col32 = 0;
        // For 32 to 126, columns 0, 2, 3 and 5 return the byte itself, and column 1 does too
        // except at 39 and 96. Column 4 carries its own mapping for each row.
        Enc[row][col32++] = ' ';
        Enc[row][col32++] = ' ';
        Enc[row][col32++] = ' ';
        Enc[row][col32++] = ' ';
        // Pspace is 32, the same as the literal ' ' in the other columns, so all six columns agree
        // on byte 32.
        Enc[row][col32++] = Pspace;
        Enc[row][col32++] = ' ';
        row++;
        int col33 = 0;
        Enc[row][col33++] = '!';
        Enc[row][col33++] = '!';
        Enc[row][col33++] = '!';
        Enc[row][col33++] = '!';
        // Pexclamsmall copies Pexclam (33), so column 4 agrees with the rest of the row here.
        Enc[row][col33++] = Pexclamsmall;
        Enc[row][col33++] = '!';
        row++;
        int col34 = 0;
        Enc[row][col34++] = '"';
        Enc[row][col34++] = '"';
        Enc[row][col34++] = '"';
        Enc[row][col34++] = '"';
        // Column 4 of byte 34 gives private-use 63183 through PHungarumlautsmall, not '"'.
        Enc[row][col34++] = PHungarumlautsmall;
        Enc[row][col34++] = '"';
        row++;
        int col35 = 0;
        Enc[row][col35++] = '#';
        Enc[row][col35++] = '#';
        Enc[row][col35++] = '#';
        Enc[row][col35++] = '#';
        Enc[row][col35++] = Pcentoldstyle;
        Enc[row][col35++] = '#';
        row++;
        int col36 = 0;
        Enc[row][col36++] = '$';
        Enc[row][col36++] = '$';
        Enc[row][col36++] = '$';
        Enc[row][col36++] = '$';
        Enc[row][col36++] = Pdollaroldstyle;
        Enc[row][col36++] = '$';
        row++;
        int col37 = 0;
        Enc[row][col37++] = '%';
        Enc[row][col37++] = '%';
        Enc[row][col37++] = '%';
        Enc[row][col37++] = '%';
        // Pdollarsuperior copies '$' (36). PDFEncodings(37, 4) therefore returns '$' while the
        // other columns return '%'.
        Enc[row][col37++] = Pdollarsuperior;
        Enc[row][col37++] = '%';
        row++;
        int col38 = 0;
        Enc[row][col38++] = '&';
        Enc[row][col38++] = '&';
        Enc[row][col38++] = '&';
        Enc[row][col38++] = '&';
        Enc[row][col38++] = Pampersandsmall;
        Enc[row][col38++] = '&';
        row++;
        int col39 = 0;
        Enc[row][col39++] = '\'';
        // Column 1 gives Pquoteright (0x2019) for byte 39 instead of the ASCII apostrophe. Byte 96
        // is the only other row from 32 to 126 where column 1 differs from the byte.
        Enc[row][col39++] = Pquoteright;
        Enc[row][col39++] = '\'';
        Enc[row][col39++] = '\'';
        // Column 4 gives PAcutesmall, which copies PAcute, the private-use 63177.
        Enc[row][col39++] = PAcutesmall;
        Enc[row][col39++] = '\'';
        row++;
        int col40 = 0;
        Enc[row][col40++] = '(';
        Enc[row][col40++] = '(';
        Enc[row][col40++] = '(';
        Enc[row][col40++] = '(';
        Enc[row][col40++] = Pparenleftsuperior;
        Enc[row][col40++] = '(';
        row++;
        int col41 = 0;
        Enc[row][col41++] = ')';
        Enc[row][col41++] = ')';
        Enc[row][col41++] = ')';
        Enc[row][col41++] = ')';
        Enc[row][col41++] = Pparenrightsuperior;
        Enc[row][col41++] = ')';
        row++;
        int col42 = 0;
        Enc[row][col42++] = '*';
        Enc[row][col42++] = '*';
        Enc[row][col42++] = '*';
        Enc[row][col42++] = '*';
        // Bytes 42 and 43 in column 4 give Ptwodotenleader (0x2025) and Ponedotenleader (0x2024),
        // not '*' and '+'.
        Enc[row][col42++] = Ptwodotenleader;
        Enc[row][col42++] = '*';
        row++;
        int col43 = 0;
        Enc[row][col43++] = '+';
        Enc[row][col43++] = '+';
        Enc[row][col43++] = '+';
        Enc[row][col43++] = '+';
        Enc[row][col43++] = Ponedotenleader;
        Enc[row][col43++] = '+';
        row++;
        int col44 = 0;
        Enc[row][col44++] = ',';
        Enc[row][col44++] = ',';
        Enc[row][col44++] = ',';
        Enc[row][col44++] = ',';
        Enc[row][col44++] = Pcomma;
        Enc[row][col44++] = ',';
        row++;
        int col45 = 0;
        Enc[row][col45++] = '-';
        Enc[row][col45++] = '-';
        Enc[row][col45++] = '-';
        Enc[row][col45++] = '-';
        Enc[row][col45++] = Phyphen;
        Enc[row][col45++] = '-';
        row++;
        int col46 = 0;
        Enc[row][col46++] = '.';
        Enc[row][col46++] = '.';
        Enc[row][col46++] = '.';
        Enc[row][col46++] = '.';
        Enc[row][col46++] = Pperiod;
        Enc[row][col46++] = '.';
        row++;
        int col47 = 0;
        Enc[row][col47++] = '/';
        Enc[row][col47++] = '/';
        Enc[row][col47++] = '/';
        Enc[row][col47++] = '/';
        // Column 4 of byte 47 gives the fraction slash 0x2044 rather than '/'.
        Enc[row][col47++] = Pfraction;
        Enc[row][col47++] = '/';
        row++;
        int col48 = 0;
        Enc[row][col48++] = '0';
        Enc[row][col48++] = '0';
        Enc[row][col48++] = '0';
        Enc[row][col48++] = '0';
        // Every oldstyle digit name copies its ASCII digit, so for bytes 48 to 57 column 4 returns
        // the byte itself, like the other columns.
        Enc[row][col48++] = Pzerooldstyle;
        Enc[row][col48++] = '0';
        row++;
        int col49 = 0;
        Enc[row][col49++] = '1';
        Enc[row][col49++] = '1';
        Enc[row][col49++] = '1';
        Enc[row][col49++] = '1';
        Enc[row][col49++] = Poneoldstyle;
        Enc[row][col49++] = '1';
        row++;
        int col50 = 0;
        Enc[row][col50++] = '2';
        Enc[row][col50++] = '2';
        Enc[row][col50++] = '2';
        Enc[row][col50++] = '2';
        Enc[row][col50++] = Ptwooldstyle;
        Enc[row][col50++] = '2';
        row++;
        int col51 = 0;
        Enc[row][col51++] = '3';
        Enc[row][col51++] = '3';
        Enc[row][col51++] = '3';
        Enc[row][col51++] = '3';
        Enc[row][col51++] = Pthreeoldstyle;
        Enc[row][col51++] = '3';
        row++;
        int col52 = 0;
        Enc[row][col52++] = '4';
        Enc[row][col52++] = '4';
        Enc[row][col52++] = '4';
        Enc[row][col52++] = '4';
        Enc[row][col52++] = Pfouroldstyle;
        Enc[row][col52++] = '4';
        row++;
        int col53 = 0;
        Enc[row][col53++] = '5';
        Enc[row][col53++] = '5';
        Enc[row][col53++] = '5';
        Enc[row][col53++] = '5';
        Enc[row][col53++] = Pfiveoldstyle;
        Enc[row][col53++] = '5';
        row++;
        int col54 = 0;
        Enc[row][col54++] = '6';
        Enc[row][col54++] = '6';
        Enc[row][col54++] = '6';
        Enc[row][col54++] = '6';
        Enc[row][col54++] = Psixoldstyle;
        Enc[row][col54++] = '6';
        row++;
        int col55 = 0;
        Enc[row][col55++] = '7';
        Enc[row][col55++] = '7';
        Enc[row][col55++] = '7';
        Enc[row][col55++] = '7';
        Enc[row][col55++] = Psevenoldstyle;
        Enc[row][col55++] = '7';
        row++;
        int col56 = 0;
        Enc[row][col56++] = '8';
        Enc[row][col56++] = '8';
        Enc[row][col56++] = '8';
        Enc[row][col56++] = '8';
        Enc[row][col56++] = Peightoldstyle;
        Enc[row][col56++] = '8';
        row++;
        int col57 = 0;
        Enc[row][col57++] = '9';
        Enc[row][col57++] = '9';
        Enc[row][col57++] = '9';
        Enc[row][col57++] = '9';
        Enc[row][col57++] = Pnineoldstyle;
        Enc[row][col57++] = '9';
        row++;
        int col58 = 0;
        Enc[row][col58++] = ':';
        Enc[row][col58++] = ':';
        Enc[row][col58++] = ':';
        Enc[row][col58++] = ':';
        Enc[row][col58++] = Pcolon;
        Enc[row][col58++] = ':';
        row++;
        int col59 = 0;
        Enc[row][col59++] = ';';
        Enc[row][col59++] = ';';
        Enc[row][col59++] = ';';
        Enc[row][col59++] = ';';
        Enc[row][col59++] = Psemicolon;
        Enc[row][col59++] = ';';
        row++;
        int col60 = 0;
        Enc[row][col60++] = '<';
        Enc[row][col60++] = '<';
        Enc[row][col60++] = '<';
        Enc[row][col60++] = '<';
        // Column 4 has no mapping for '<' and gives 0. The same holds for bytes 62, 64 to 67, 69,
        // 70, 80 to 85 and 92.
        Enc[row][col60++] = 0;
        Enc[row][col60++] = '<';
        row++;
        int col61 = 0;
        Enc[row][col61++] = '=';
        Enc[row][col61++] = '=';
        Enc[row][col61++] = '=';
        Enc[row][col61++] = '=';
        // Column 4 of byte 61 gives private-use 0xF6DE through Pthreequartersemdash.
        Enc[row][col61++] = Pthreequartersemdash;
        Enc[row][col61++] = '=';
        row++;
        int col62 = 0;
        Enc[row][col62++] = '>';
        Enc[row][col62++] = '>';
        Enc[row][col62++] = '>';
        Enc[row][col62++] = '>';
        Enc[row][col62++] = 0;
        Enc[row][col62++] = '>';
        row++;
        int col63 = 0;
        Enc[row][col63++] = '?';
        Enc[row][col63++] = '?';
        Enc[row][col63++] = '?';
        Enc[row][col63++] = '?';
        Enc[row][col63++] = Pquestionsmall;
        Enc[row][col63++] = '?';
        row++;
        int col64 = 0;
        Enc[row][col64++] = '@';
        Enc[row][col64++] = '@';
        Enc[row][col64++] = '@';
        Enc[row][col64++] = '@';
        Enc[row][col64++] = 0;
        Enc[row][col64++] = '@';
        row++;
        int col65 = 0;
        Enc[row][col65++] = 'A';
        Enc[row][col65++] = 'A';
        Enc[row][col65++] = 'A';
        Enc[row][col65++] = 'A';
        Enc[row][col65++] = 0;
        Enc[row][col65++] = 'A';
        row++;
        int col66 = 0;
        Enc[row][col66++] = 'B';
        Enc[row][col66++] = 'B';
        Enc[row][col66++] = 'B';
        Enc[row][col66++] = 'B';
        Enc[row][col66++] = 0;
        Enc[row][col66++] = 'B';
        row++;
        int col67 = 0;
        Enc[row][col67++] = 'C';
        Enc[row][col67++] = 'C';
        Enc[row][col67++] = 'C';
        Enc[row][col67++] = 'C';
        Enc[row][col67++] = 0;
        Enc[row][col67++] = 'C';
        row++;
        int col68 = 0;
        Enc[row][col68++] = 'D';
        Enc[row][col68++] = 'D';
        Enc[row][col68++] = 'D';
        Enc[row][col68++] = 'D';
        // PEthsmall copies PEth, so PDFEncodings(68, 4) returns 208 for a byte that is 'D'
        // elsewhere.
        Enc[row][col68++] = PEthsmall;
        Enc[row][col68++] = 'D';
        row++;
        int col69 = 0;
        Enc[row][col69++] = 'E';
        Enc[row][col69++] = 'E';
        Enc[row][col69++] = 'E';
        Enc[row][col69++] = 'E';
        Enc[row][col69++] = 0;
        Enc[row][col69++] = 'E';
        row++;
        int col70 = 0;
        Enc[row][col70++] = 'F';
        Enc[row][col70++] = 'F';
        Enc[row][col70++] = 'F';
        Enc[row][col70++] = 'F';
        Enc[row][col70++] = 0;
        Enc[row][col70++] = 'F';
        row++;
        int col71 = 0;
        Enc[row][col71++] = 'G';
        Enc[row][col71++] = 'G';
        Enc[row][col71++] = 'G';
        Enc[row][col71++] = 'G';
        // Bytes 71 to 79 in column 4 give fractions: 71 is one quarter (0xBC), 72 one half (0xBD),
        // 73 three quarters (0xBE), then the eighths 0x215B to 0x215E and the thirds 0x2153 and
        // 0x2154.
        Enc[row][col71++] = Ponequarter;
        Enc[row][col71++] = 'G';
        row++;
        int col72 = 0;
        Enc[row][col72++] = 'H';
        Enc[row][col72++] = 'H';
        Enc[row][col72++] = 'H';
        Enc[row][col72++] = 'H';
        Enc[row][col72++] = Ponehalf;
        Enc[row][col72++] = 'H';
        row++;
        int col73 = 0;
        Enc[row][col73++] = 'I';
        Enc[row][col73++] = 'I';
        Enc[row][col73++] = 'I';
        Enc[row][col73++] = 'I';
        Enc[row][col73++] = Pthreequarters;
        Enc[row][col73++] = 'I';
        row++;
        int col74 = 0;
        Enc[row][col74++] = 'J';
        Enc[row][col74++] = 'J';
        Enc[row][col74++] = 'J';
        Enc[row][col74++] = 'J';
        Enc[row][col74++] = Poneeighth;
        Enc[row][col74++] = 'J';
        row++;
        int col75 = 0;
        Enc[row][col75++] = 'K';
        Enc[row][col75++] = 'K';
        Enc[row][col75++] = 'K';
        Enc[row][col75++] = 'K';
        Enc[row][col75++] = Pthreeeighths;
        Enc[row][col75++] = 'K';
        row++;
        int col76 = 0;
        Enc[row][col76++] = 'L';
        Enc[row][col76++] = 'L';
        Enc[row][col76++] = 'L';
        Enc[row][col76++] = 'L';
        Enc[row][col76++] = Pfiveeighths;
        Enc[row][col76++] = 'L';
        row++;
        int col77 = 0;
        Enc[row][col77++] = 'M';
        Enc[row][col77++] = 'M';
        Enc[row][col77++] = 'M';
        Enc[row][col77++] = 'M';
        Enc[row][col77++] = Pseveneighths;
        Enc[row][col77++] = 'M';
        row++;
        int col78 = 0;
        Enc[row][col78++] = 'N';
        Enc[row][col78++] = 'N';
        Enc[row][col78++] = 'N';
        Enc[row][col78++] = 'N';
        Enc[row][col78++] = Ponethird;
        Enc[row][col78++] = 'N';
        row++;
        int col79 = 0;
        Enc[row][col79++] = 'O';
        Enc[row][col79++] = 'O';
        Enc[row][col79++] = 'O';
        Enc[row][col79++] = 'O';
        Enc[row][col79++] = Ptwothirds;
        Enc[row][col79++] = 'O';
        row++;
        int col80 = 0;
        Enc[row][col80++] = 'P';
        Enc[row][col80++] = 'P';
        Enc[row][col80++] = 'P';
        Enc[row][col80++] = 'P';
        Enc[row][col80++] = 0;
        Enc[row][col80++] = 'P';
        row++;
        int col81 = 0;
        Enc[row][col81++] = 'Q';
        Enc[row][col81++] = 'Q';
        Enc[row][col81++] = 'Q';
        Enc[row][col81++] = 'Q';
        Enc[row][col81++] = 0;
        Enc[row][col81++] = 'Q';
        row++;
        int col82 = 0;
        Enc[row][col82++] = 'R';
        Enc[row][col82++] = 'R';
        Enc[row][col82++] = 'R';
        Enc[row][col82++] = 'R';
        Enc[row][col82++] = 0;
        Enc[row][col82++] = 'R';
        row++;
        int col83 = 0;
        Enc[row][col83++] = 'S';
        Enc[row][col83++] = 'S';
        Enc[row][col83++] = 'S';
        Enc[row][col83++] = 'S';
        Enc[row][col83++] = 0;
        Enc[row][col83++] = 'S';
        row++;
        int col84 = 0;
        Enc[row][col84++] = 'T';
        Enc[row][col84++] = 'T';
        Enc[row][col84++] = 'T';
        Enc[row][col84++] = 'T';
        Enc[row][col84++] = 0;
        Enc[row][col84++] = 'T';
        row++;
        int col85 = 0;
        Enc[row][col85++] = 'U';
        Enc[row][col85++] = 'U';
        Enc[row][col85++] = 'U';
        Enc[row][col85++] = 'U';
        Enc[row][col85++] = 0;
        Enc[row][col85++] = 'U';
        row++;
        int col86 = 0;
        Enc[row][col86++] = 'V';
        Enc[row][col86++] = 'V';
        Enc[row][col86++] = 'V';
        Enc[row][col86++] = 'V';
        // Bytes 86 to 90 in column 4 give the ligatures 0xFB00, 0xFB01, 0xFB02, 0xFB03 and 0xFB04.
        Enc[row][col86++] = Pff;
        Enc[row][col86++] = 'V';
        row++;
        int col87 = 0;
        Enc[row][col87++] = 'W';
        Enc[row][col87++] = 'W';
        Enc[row][col87++] = 'W';
        Enc[row][col87++] = 'W';
        Enc[row][col87++] = Pfi;
        Enc[row][col87++] = 'W';
        row++;
        int col88 = 0;
        Enc[row][col88++] = 'X';
        Enc[row][col88++] = 'X';
        Enc[row][col88++] = 'X';
        Enc[row][col88++] = 'X';
        Enc[row][col88++] = Pfl;
        Enc[row][col88++] = 'X';
        row++;
        int col89 = 0;
        Enc[row][col89++] = 'Y';
        Enc[row][col89++] = 'Y';
        Enc[row][col89++] = 'Y';
        Enc[row][col89++] = 'Y';
        Enc[row][col89++] = Pffi;
        Enc[row][col89++] = 'Y';
        row++;
        int col90 = 0;
        Enc[row][col90++] = 'Z';
        Enc[row][col90++] = 'Z';
        Enc[row][col90++] = 'Z';
        Enc[row][col90++] = 'Z';
        Enc[row][col90++] = Pffl;
        Enc[row][col90++] = 'Z';
        row++;
        int col91 = 0;
        Enc[row][col91++] = '[';
        Enc[row][col91++] = '[';
        Enc[row][col91++] = '[';
        Enc[row][col91++] = '[';
        // Pparenleftinferior copies '(', so column 4 of byte 91 returns '(' rather than '['. Byte
        // 93 likewise returns ')'.
        Enc[row][col91++] = Pparenleftinferior;
        Enc[row][col91++] = '[';
        row++;
        int col92 = 0;
        Enc[row][col92++] = '\\';
        Enc[row][col92++] = '\\';
        Enc[row][col92++] = '\\';
        Enc[row][col92++] = '\\';
        Enc[row][col92++] = 0;
        Enc[row][col92++] = '\\';
        row++;
        int col93 = 0;
        Enc[row][col93++] = ']';
        Enc[row][col93++] = ']';
        Enc[row][col93++] = ']';
        Enc[row][col93++] = ']';
        Enc[row][col93++] = Pparenrightinferior;
        Enc[row][col93++] = ']';
        row++;
        int col94 = 0;
        Enc[row][col94++] = '^';
        Enc[row][col94++] = '^';
        Enc[row][col94++] = '^';
        Enc[row][col94++] = '^';
        // PCircumflexsmall copies Pcircumflex, 710 (0x2C6), so column 4 gives the spacing modifier
        // circumflex, not the ASCII '^' (94).
        Enc[row][col94++] = PCircumflexsmall;
        Enc[row][col94++] = '^';
        row++;
        int col95 = 0;
        Enc[row][col95++] = '_';
        Enc[row][col95++] = '_';
        Enc[row][col95++] = '_';
        Enc[row][col95++] = '_';
        Enc[row][col95++] = Phypheninferior;
        Enc[row][col95++] = '_';
        row++;
        int col96 = 0;
        Enc[row][col96++] = '`';
        // Column 1 gives Pquoteleft (0x2018) for byte 96 instead of the ASCII grave.
        Enc[row][col96++] = Pquoteleft;
        Enc[row][col96++] = '`';
        Enc[row][col96++] = '`';
        Enc[row][col96++] = PGravesmall;
        Enc[row][col96++] = '`';
        row++;
        int col97 = 0;
        Enc[row][col97++] = 'a';
        Enc[row][col97++] = 'a';
        Enc[row][col97++] = 'a';
        Enc[row][col97++] = 'a';
        // Rows 97 to 122 read the small-cap aliases in column 4, and each one copies an upper-case
        // letter. PDFEncodings(97, 4) therefore returns 'A' (65), not 'a'.
        Enc[row][col97++] = PAsmall;
        Enc[row][col97++] = 'a';
        row++;
        int col98 = 0;
        Enc[row][col98++] = 'b';
        Enc[row][col98++] = 'b';
        Enc[row][col98++] = 'b';
        Enc[row][col98++] = 'b';
        Enc[row][col98++] = PBsmall;
        Enc[row][col98++] = 'b';
        row++;
        int col99 = 0;
        Enc[row][col99++] = 'c';
        Enc[row][col99++] = 'c';
        Enc[row][col99++] = 'c';
        Enc[row][col99++] = 'c';
        Enc[row][col99++] = PCsmall;
        Enc[row][col99++] = 'c';
        row++;
        int col100 = 0;
        Enc[row][col100++] = 'd';
        Enc[row][col100++] = 'd';
        Enc[row][col100++] = 'd';
        Enc[row][col100++] = 'd';
        Enc[row][col100++] = PDsmall;
        Enc[row][col100++] = 'd';
        row++;
        int col101 = 0;
        Enc[row][col101++] = 'e';
        Enc[row][col101++] = 'e';
        Enc[row][col101++] = 'e';
        Enc[row][col101++] = 'e';
        Enc[row][col101++] = PEsmall;
        Enc[row][col101++] = 'e';
        row++;
        int col102 = 0;
        Enc[row][col102++] = 'f';
        Enc[row][col102++] = 'f';
        Enc[row][col102++] = 'f';
        Enc[row][col102++] = 'f';
        Enc[row][col102++] = PFsmall;
        Enc[row][col102++] = 'f';
        row++;
        int col103 = 0;
        Enc[row][col103++] = 'g';
        Enc[row][col103++] = 'g';
        Enc[row][col103++] = 'g';
        Enc[row][col103++] = 'g';
        Enc[row][col103++] = PGsmall;
        Enc[row][col103++] = 'g';
        row++;
        int col104 = 0;
        Enc[row][col104++] = 'h';
        Enc[row][col104++] = 'h';
        Enc[row][col104++] = 'h';
        Enc[row][col104++] = 'h';
        Enc[row][col104++] = PHsmall;
        Enc[row][col104++] = 'h';
        row++;
        int col105 = 0;
        Enc[row][col105++] = 'i';
        Enc[row][col105++] = 'i';
        Enc[row][col105++] = 'i';
        Enc[row][col105++] = 'i';
        Enc[row][col105++] = PIsmall;
        Enc[row][col105++] = 'i';
        row++;
        int col106 = 0;
        Enc[row][col106++] = 'j';
        Enc[row][col106++] = 'j';
        Enc[row][col106++] = 'j';
        Enc[row][col106++] = 'j';
        Enc[row][col106++] = PJsmall;
        Enc[row][col106++] = 'j';
        row++;
        int col107 = 0;
        Enc[row][col107++] = 'k';
        Enc[row][col107++] = 'k';
        Enc[row][col107++] = 'k';
        Enc[row][col107++] = 'k';
        Enc[row][col107++] = PKsmall;
        Enc[row][col107++] = 'k';
        row++;
        int col108 = 0;
        Enc[row][col108++] = 'l';
        Enc[row][col108++] = 'l';
        Enc[row][col108++] = 'l';
        Enc[row][col108++] = 'l';
        Enc[row][col108++] = PLsmall;
        Enc[row][col108++] = 'l';
        row++;
        int col109 = 0;
        Enc[row][col109++] = 'm';
        Enc[row][col109++] = 'm';
        Enc[row][col109++] = 'm';
        Enc[row][col109++] = 'm';
        Enc[row][col109++] = PMsmall;
        Enc[row][col109++] = 'm';
        row++;
        int col110 = 0;
        Enc[row][col110++] = 'n';
        Enc[row][col110++] = 'n';
        Enc[row][col110++] = 'n';
        Enc[row][col110++] = 'n';
        Enc[row][col110++] = PNsmall;
        Enc[row][col110++] = 'n';
        row++;
        int col111 = 0;
        Enc[row][col111++] = 'o';
        Enc[row][col111++] = 'o';
        Enc[row][col111++] = 'o';
        Enc[row][col111++] = 'o';
        Enc[row][col111++] = POsmall;
        Enc[row][col111++] = 'o';
        row++;
        int col112 = 0;
        Enc[row][col112++] = 'p';
        Enc[row][col112++] = 'p';
        Enc[row][col112++] = 'p';
        Enc[row][col112++] = 'p';
        Enc[row][col112++] = PPsmall;
        Enc[row][col112++] = 'p';
        row++;
        int col113 = 0;
        Enc[row][col113++] = 'q';
        Enc[row][col113++] = 'q';
        Enc[row][col113++] = 'q';
        Enc[row][col113++] = 'q';
        Enc[row][col113++] = PQsmall;
        Enc[row][col113++] = 'q';
        row++;
        int col114 = 0;
        Enc[row][col114++] = 'r';
        Enc[row][col114++] = 'r';
        Enc[row][col114++] = 'r';
        Enc[row][col114++] = 'r';
        Enc[row][col114++] = PRsmall;
        Enc[row][col114++] = 'r';
        row++;
        int col115 = 0;
        Enc[row][col115++] = 's';
        Enc[row][col115++] = 's';
        Enc[row][col115++] = 's';
        Enc[row][col115++] = 's';
        Enc[row][col115++] = PSsmall;
        Enc[row][col115++] = 's';
        row++;
        int col116 = 0;
        Enc[row][col116++] = 't';
        Enc[row][col116++] = 't';
        Enc[row][col116++] = 't';
        Enc[row][col116++] = 't';
        Enc[row][col116++] = PTsmall;
        Enc[row][col116++] = 't';
        row++;
        int col117 = 0;
        Enc[row][col117++] = 'u';
        Enc[row][col117++] = 'u';
        Enc[row][col117++] = 'u';
        Enc[row][col117++] = 'u';
        Enc[row][col117++] = PUsmall;
        Enc[row][col117++] = 'u';
        row++;
        int col118 = 0;
        Enc[row][col118++] = 'v';
        Enc[row][col118++] = 'v';
        Enc[row][col118++] = 'v';
        Enc[row][col118++] = 'v';
        Enc[row][col118++] = PVsmall;
        Enc[row][col118++] = 'v';
        row++;
        int col119 = 0;
        Enc[row][col119++] = 'w';
        Enc[row][col119++] = 'w';
        Enc[row][col119++] = 'w';
        Enc[row][col119++] = 'w';
        Enc[row][col119++] = PWsmall;
        Enc[row][col119++] = 'w';
        row++;
        int col120 = 0;
        Enc[row][col120++] = 'x';
        Enc[row][col120++] = 'x';
        Enc[row][col120++] = 'x';
        Enc[row][col120++] = 'x';
        Enc[row][col120++] = PXsmall;
        Enc[row][col120++] = 'x';
        row++;
        int col121 = 0;
        Enc[row][col121++] = 'y';
        Enc[row][col121++] = 'y';
        Enc[row][col121++] = 'y';
        Enc[row][col121++] = 'y';
        Enc[row][col121++] = PYsmall;
        Enc[row][col121++] = 'y';
        row++;
        int col122 = 0;
        Enc[row][col122++] = 'z';
        Enc[row][col122++] = 'z';
        Enc[row][col122++] = 'z';
        Enc[row][col122++] = 'z';
        Enc[row][col122++] = PZsmall;
        Enc[row][col122++] = 'z';
        row++;
        int col123 = 0;
        Enc[row][col123++] = '{';
        Enc[row][col123++] = '{';
        Enc[row][col123++] = '{';
        Enc[row][col123++] = '{';
        // Column 4 of byte 123 gives Pcolonmonetary (0x20A1) rather than '{'.
        Enc[row][col123++] = Pcolonmonetary;
        Enc[row][col123++] = '{';
        row++;
        int col124 = 0;
        Enc[row][col124++] = '|';
        Enc[row][col124++] = '|';
        Enc[row][col124++] = '|';
        Enc[row][col124++] = '|';
        // Bytes 124 and 125 in column 4 give the private-use values 0xF6DC and 0xF6DD.
        Enc[row][col124++] = Ponefitted;
        Enc[row][col124++] = '|';
        row++;
        int col125 = 0;
        Enc[row][col125++] = '}';
        Enc[row][col125++] = '}';
        Enc[row][col125++] = '}';
        Enc[row][col125++] = '}';
        Enc[row][col125++] = Prupiah;
        Enc[row][col125++] = '}';
        row++;
        int col126 = 0;
        Enc[row][col126++] = '~';
        Enc[row][col126++] = '~';
        Enc[row][col126++] = '~';
        Enc[row][col126++] = '~';
        // PTildesmall copies Ptilde, 732 (0x2DC), the spacing tilde, while the other columns give
        // '~' (126).
        Enc[row][col126++] = PTildesmall;
        Enc[row][col126++] = '~';
        row++;
        int col127 = 0;
        Enc[row][col127++] = 0;
        Enc[row][col127++] = 0;
        Enc[row][col127++] = 0;
        // Byte 127 is mapped only in column 3, to Pbullet (0x2022). Columns 0 to 2 and 4 give 0.
        Enc[row][col127++] = Pbullet;
        Enc[row][col127++] = 0;
        Enc[row][col127++] = '\uffff';
        row++;
        int col128 = 0;
        // Column 0 for 128 to 158 gives punctuation, ligatures and a few letters. Byte 128 is a
        // bullet here, while column 3 of the same byte gives the euro sign.
        Enc[row][col128++] = Pbullet;
        // Column 1 gives 0 for every byte from 128 to 160, so a lookup in that column finds no
        // character there.
        Enc[row][col128++] = 0;
        Enc[row][col128++] = PAdieresis;
        // PDFEncodings(128, 3) returns 8364 (0x20AC) through PEuro.
        Enc[row][col128++] = PEuro;
        Enc[row][col128++] = 0;
        Enc[row][col128++] = '\uffff';
        row++;
        int col129 = 0;
        Enc[row][col129++] = Pdagger;
        Enc[row][col129++] = 0;
        Enc[row][col129++] = PAring;
        // Column 3 gives 0 for byte 129, and also for 141 to 144, 157 and 158. Those bytes have no
        // character in that column.
        Enc[row][col129++] = 0;
        // Pasuperior copies Pa, so column 4 of byte 129 returns 'a' (97).
        Enc[row][col129++] = Pasuperior;
        Enc[row][col129++] = '\uffff';
        row++;
        int col130 = 0;
        Enc[row][col130++] = Pdaggerdbl;
        Enc[row][col130++] = 0;
        Enc[row][col130++] = PCcedilla;
        // Column 3 of byte 130 gives Pquotesinglbase (0x201A), and column 4 gives Pcentsuperior,
        // which is 0xA2.
        Enc[row][col130++] = Pquotesinglbase;
        Enc[row][col130++] = Pcentsuperior;
        Enc[row][col130++] = '\uffff';
        row++;
        int col131 = 0;
        Enc[row][col131++] = Pellipsis;
        Enc[row][col131++] = 0;
        Enc[row][col131++] = PEacute;
        Enc[row][col131++] = Pflorin;
        Enc[row][col131++] = 0;
        Enc[row][col131++] = '\uffff';
        row++;
        int col132 = 0;
        Enc[row][col132++] = Pemdash;
        Enc[row][col132++] = 0;
        Enc[row][col132++] = PNtilde;
        Enc[row][col132++] = Pquotedblbase;
        Enc[row][col132++] = 0;
        Enc[row][col132++] = '\uffff';
        row++;
        int col133 = 0;
        Enc[row][col133++] = Pendash;
        Enc[row][col133++] = 0;
        Enc[row][col133++] = POdieresis;
        Enc[row][col133++] = Pellipsis;
        Enc[row][col133++] = 0;
        Enc[row][col133++] = '\uffff';
        row++;
        int col134 = 0;
        Enc[row][col134++] = Pflorin;
        Enc[row][col134++] = 0;
        Enc[row][col134++] = PUdieresis;
        Enc[row][col134++] = Pdagger;
        Enc[row][col134++] = 0;
        Enc[row][col134++] = '\uffff';
        row++;
        int col135 = 0;
        Enc[row][col135++] = Pfraction;
        Enc[row][col135++] = 0;
        Enc[row][col135++] = Paacute;
        Enc[row][col135++] = Pdaggerdbl;
        Enc[row][col135++] = PAacutesmall;
        Enc[row][col135++] = '\uffff';
        row++;
        int col136 = 0;
        Enc[row][col136++] = Pguilsinglleft;
        Enc[row][col136++] = 0;
        Enc[row][col136++] = Pagrave;
        Enc[row][col136++] = Pcircumflex;
        Enc[row][col136++] = PAgravesmall;
        Enc[row][col136++] = '\uffff';
        row++;
        int col137 = 0;
        Enc[row][col137++] = Pguilsinglright;
        Enc[row][col137++] = 0;
        Enc[row][col137++] = Pacircumflex;
        Enc[row][col137++] = Pperthousand;
        Enc[row][col137++] = PAcircumflexsmall;
        Enc[row][col137++] = '\uffff';
        row++;
        int col138 = 0;
        // Column 0 of byte 138 gives the minus sign 0x2212 rather than the ASCII hyphen, and
        // column 3 of that byte gives PScaron (352).
        Enc[row][col138++] = Pminus;
        Enc[row][col138++] = 0;
        Enc[row][col138++] = Padieresis;
        Enc[row][col138++] = PScaron;
        Enc[row][col138++] = PAdieresissmall;
        Enc[row][col138++] = '\uffff';
        row++;
        int col139 = 0;
        Enc[row][col139++] = Pperthousand;
        Enc[row][col139++] = 0;
        Enc[row][col139++] = Patilde;
        Enc[row][col139++] = Pguilsinglleft;
        Enc[row][col139++] = PAtildesmall;
        Enc[row][col139++] = '\uffff';
        row++;
        int col140 = 0;
        Enc[row][col140++] = Pquotedblbase;
        Enc[row][col140++] = 0;
        Enc[row][col140++] = Paring;
        Enc[row][col140++] = POE;
        Enc[row][col140++] = PAringsmall;
        Enc[row][col140++] = '\uffff';
        row++;
        int col141 = 0;
        Enc[row][col141++] = Pquotedblleft;
        Enc[row][col141++] = 0;
        Enc[row][col141++] = Pccedilla;
        // One of the column 3 entries from 141 to 144 that hold 0, so PDFEncodings(141, 3) returns
        // 0.
        Enc[row][col141++] = 0;
        Enc[row][col141++] = PCcedillasmall;
        Enc[row][col141++] = '\uffff';
        row++;
        int col142 = 0;
        Enc[row][col142++] = Pquotedblright;
        Enc[row][col142++] = 0;
        Enc[row][col142++] = Peacute;
        Enc[row][col142++] = 0;
        Enc[row][col142++] = PEacutesmall;
        Enc[row][col142++] = '\uffff';
        row++;
        int col143 = 0;
        Enc[row][col143++] = Pquoteleft;
        Enc[row][col143++] = 0;
        Enc[row][col143++] = Pegrave;
        Enc[row][col143++] = 0;
        Enc[row][col143++] = PEgravesmall;
        Enc[row][col143++] = '\uffff';
        row++;
        int col144 = 0;
        Enc[row][col144++] = Pquoteright;
        Enc[row][col144++] = 0;
        Enc[row][col144++] = Pecircumflex;
        Enc[row][col144++] = 0;
        Enc[row][col144++] = PEcircumflexsmall;
        Enc[row][col144++] = '\uffff';
        row++;
        int col145 = 0;
        Enc[row][col145++] = Pquotesinglbase;
        Enc[row][col145++] = 0;
        Enc[row][col145++] = Pedieresis;
        Enc[row][col145++] = Pquoteleft;
        Enc[row][col145++] = PEdieresissmall;
        Enc[row][col145++] = '\uffff';
        row++;
        int col146 = 0;
        Enc[row][col146++] = Ptrademark;
        Enc[row][col146++] = 0;
        Enc[row][col146++] = Piacute;
        Enc[row][col146++] = Pquoteright;
        Enc[row][col146++] = PIacutesmall;
        Enc[row][col146++] = '\uffff';
        row++;
        int col147 = 0;
        Enc[row][col147++] = Pfi;
        Enc[row][col147++] = 0;
        Enc[row][col147++] = Pigrave;
        Enc[row][col147++] = Pquotedblleft;
        Enc[row][col147++] = PIgravesmall;
        Enc[row][col147++] = '\uffff';
        row++;
        int col148 = 0;
        Enc[row][col148++] = Pfl;
        Enc[row][col148++] = 0;
        Enc[row][col148++] = Picircumflex;
        Enc[row][col148++] = Pquotedblright;
        Enc[row][col148++] = PIcircumflexsmall;
        Enc[row][col148++] = '\uffff';
        row++;
        int col149 = 0;
        Enc[row][col149++] = PLslash;
        Enc[row][col149++] = 0;
        Enc[row][col149++] = Pidieresis;
        Enc[row][col149++] = Pbullet;
        Enc[row][col149++] = PIdieresissmall;
        Enc[row][col149++] = '\uffff';
        row++;
        int col150 = 0;
        Enc[row][col150++] = POE;
        Enc[row][col150++] = 0;
        Enc[row][col150++] = Pntilde;
        Enc[row][col150++] = Pendash;
        Enc[row][col150++] = PNtildesmall;
        Enc[row][col150++] = '\uffff';
        row++;
        int col151 = 0;
        Enc[row][col151++] = PScaron;
        Enc[row][col151++] = 0;
        Enc[row][col151++] = Poacute;
        Enc[row][col151++] = Pemdash;
        Enc[row][col151++] = POacutesmall;
        Enc[row][col151++] = '\uffff';
        row++;
        int col152 = 0;
        Enc[row][col152++] = PYdieresis;
        Enc[row][col152++] = 0;
        Enc[row][col152++] = Pograve;
        Enc[row][col152++] = Ptilde;
        Enc[row][col152++] = POgravesmall;
        Enc[row][col152++] = '\uffff';
        row++;
        int col153 = 0;
        Enc[row][col153++] = PZcaron;
        Enc[row][col153++] = 0;
        Enc[row][col153++] = Pocircumflex;
        Enc[row][col153++] = Ptrademark;
        Enc[row][col153++] = POcircumflexsmall;
        Enc[row][col153++] = '\uffff';
        row++;
        int col154 = 0;
        // Column 0 of byte 154 gives the dotless i (0x131). Row 245 reads the same glyph in
        // columns 1 and 2.
        Enc[row][col154++] = Pdotlessi;
        Enc[row][col154++] = 0;
        Enc[row][col154++] = Podieresis;
        Enc[row][col154++] = Pscaron;
        Enc[row][col154++] = POdieresissmall;
        Enc[row][col154++] = '\uffff';
        row++;
        int col155 = 0;
        Enc[row][col155++] = Plslash;
        Enc[row][col155++] = 0;
        Enc[row][col155++] = Potilde;
        Enc[row][col155++] = Pguilsinglright;
        Enc[row][col155++] = POtildesmall;
        Enc[row][col155++] = '\uffff';
        row++;
        int col156 = 0;
        Enc[row][col156++] = Poe;
        Enc[row][col156++] = 0;
        Enc[row][col156++] = Puacute;
        Enc[row][col156++] = Poe;
        Enc[row][col156++] = PUacutesmall;
        Enc[row][col156++] = '\uffff';
        row++;
        int col157 = 0;
        Enc[row][col157++] = Pscaron;
        Enc[row][col157++] = 0;
        Enc[row][col157++] = Pugrave;
        Enc[row][col157++] = 0;
        Enc[row][col157++] = PUgravesmall;
        Enc[row][col157++] = '\uffff';
        row++;
        int col158 = 0;
        Enc[row][col158++] = Pzcaron;
        Enc[row][col158++] = 0;
        Enc[row][col158++] = Pucircumflex;
        Enc[row][col158++] = 0;
        Enc[row][col158++] = PUcircumflexsmall;
        Enc[row][col158++] = '\uffff';
        row++;
        int col159 = 0;
        // Byte 159 has no character in column 0 but gives PYdieresis (376) in column 3.
        Enc[row][col159++] = 0;
        Enc[row][col159++] = 0;
        Enc[row][col159++] = Pudieresis;
        Enc[row][col159++] = PYdieresis;
        Enc[row][col159++] = PUdieresissmall;
        Enc[row][col159++] = '\uffff';
        row++;
        int col160 = 0;
        // Byte 160 gives 0 in columns 0, 1 and 4, Pdagger in column 2 and a space in column 3.
        Enc[row][col160++] = 0;
        Enc[row][col160++] = 0;
        Enc[row][col160++] = Pdagger;
        // Column 3 maps byte 160 to the ordinary space 32 through Pspace, not to a separate
        // no-break space character.
        Enc[row][col160++] = Pspace;
        Enc[row][col160++] = 0;
        Enc[row][col160++] = '\uffff';
        row++;
        int col161 = 0;
        // For 161 to 255, columns 0 and 3 mostly hold the same Latin-1 name, whose value equals
        // the byte. Row 233, for example, gives Peacute, 0xE9 = 233, in both. The rows that break
        // this are 173, 178, 179 and 185.
        Enc[row][col161++] = Pexclamdown;
        Enc[row][col161++] = Pexclamdown;
        Enc[row][col161++] = Pdegree;
        Enc[row][col161++] = Pexclamdown;
        // Column 4 of byte 161 gives Peightsuperior, which copies '8', so the result is 56.
        Enc[row][col161++] = Peightsuperior;
        Enc[row][col161++] = '\uffff';
        row++;
        int col162 = 0;
        Enc[row][col162++] = Pcent;
        Enc[row][col162++] = Pcent;
        Enc[row][col162++] = Pcent;
        Enc[row][col162++] = Pcent;
        Enc[row][col162++] = Pfourinferior;
        Enc[row][col162++] = '\uffff';
        row++;
        int col163 = 0;
        Enc[row][col163++] = Psterling;
        Enc[row][col163++] = Psterling;
        Enc[row][col163++] = Psterling;
        Enc[row][col163++] = Psterling;
        Enc[row][col163++] = Pthreeinferior;
        Enc[row][col163++] = '\uffff';
        row++;
        int col164 = 0;
        Enc[row][col164++] = Pcurrency;
        // Column 1 of byte 164 gives the fraction slash (0x2044), where columns 0 and 3 give the
        // currency sign 0xA4.
        Enc[row][col164++] = Pfraction;
        Enc[row][col164++] = Psection;
        Enc[row][col164++] = Pcurrency;
        Enc[row][col164++] = Psixinferior;
        Enc[row][col164++] = '\uffff';
        row++;
        int col165 = 0;
        Enc[row][col165++] = Pyen;
        Enc[row][col165++] = Pyen;
        Enc[row][col165++] = Pbullet;
        Enc[row][col165++] = Pyen;
        Enc[row][col165++] = Peightinferior;
        Enc[row][col165++] = '\uffff';
        row++;
        int col166 = 0;
        Enc[row][col166++] = Pbrokenbar;
        Enc[row][col166++] = Pflorin;
        Enc[row][col166++] = Pparagraph;
        Enc[row][col166++] = Pbrokenbar;
        Enc[row][col166++] = Pseveninferior;
        Enc[row][col166++] = '\uffff';
        row++;
        int col167 = 0;
        Enc[row][col167++] = Psection;
        Enc[row][col167++] = Psection;
        Enc[row][col167++] = Pgermandbls;
        Enc[row][col167++] = Psection;
        Enc[row][col167++] = PScaronsmall;
        Enc[row][col167++] = '\uffff';
        row++;
        int col168 = 0;
        Enc[row][col168++] = Pdieresis;
        Enc[row][col168++] = Pcurrency;
        Enc[row][col168++] = Pregistered;
        Enc[row][col168++] = Pdieresis;
        Enc[row][col168++] = 0;
        Enc[row][col168++] = '\uffff';
        row++;
        int col169 = 0;
        Enc[row][col169++] = Pcopyright;
        // Pquotesingle is the ASCII apostrophe 39, so PDFEncodings(169, 1) returns 39.
        Enc[row][col169++] = Pquotesingle;
        Enc[row][col169++] = Pcopyright;
        Enc[row][col169++] = Pcopyright;
        Enc[row][col169++] = Pcentinferior;
        Enc[row][col169++] = '\uffff';
        row++;
        int col170 = 0;
        Enc[row][col170++] = Pordfeminine;
        Enc[row][col170++] = Pquotedblleft;
        Enc[row][col170++] = Ptrademark;
        Enc[row][col170++] = Pordfeminine;
        Enc[row][col170++] = Ptwoinferior;
        Enc[row][col170++] = '\uffff';
        row++;
        int col171 = 0;
        Enc[row][col171++] = Pguillemotleft;
        Enc[row][col171++] = Pguillemotleft;
        Enc[row][col171++] = Pacute;
        Enc[row][col171++] = Pguillemotleft;
        Enc[row][col171++] = 0;
        Enc[row][col171++] = '\uffff';
        row++;
        int col172 = 0;
        Enc[row][col172++] = Plogicalnot;
        Enc[row][col172++] = Pguilsinglleft;
        Enc[row][col172++] = Pdieresis;
        Enc[row][col172++] = Plogicalnot;
        Enc[row][col172++] = PDieresissmall;
        Enc[row][col172++] = '\uffff';
        row++;
        int col173 = 0;
        // Byte 173 gives 0 in column 0 but Phyphen (45) in column 3, which is one of the rows
        // where those two columns differ.
        Enc[row][col173++] = 0;
        Enc[row][col173++] = Pguilsinglright;
        Enc[row][col173++] = 0;
        // Column 3 maps byte 173 to the ASCII hyphen 45, not back to 173.
        Enc[row][col173++] = Phyphen;
        Enc[row][col173++] = 0;
        Enc[row][col173++] = '\uffff';
        row++;
        int col174 = 0;
        Enc[row][col174++] = Pregistered;
        Enc[row][col174++] = Pfi;
        Enc[row][col174++] = PAE;
        Enc[row][col174++] = Pregistered;
        Enc[row][col174++] = PCaronsmall;
        Enc[row][col174++] = '\uffff';
        row++;
        int col175 = 0;
        Enc[row][col175++] = Pmacron;
        Enc[row][col175++] = Pfl;
        Enc[row][col175++] = POslash;
        Enc[row][col175++] = Pmacron;
        Enc[row][col175++] = Posuperior;
        Enc[row][col175++] = '\uffff';
        row++;
        int col176 = 0;
        Enc[row][col176++] = Pdegree;
        Enc[row][col176++] = 0;
        Enc[row][col176++] = 0;
        Enc[row][col176++] = Pdegree;
        Enc[row][col176++] = Pfiveinferior;
        Enc[row][col176++] = '\uffff';
        row++;
        int col177 = 0;
        Enc[row][col177++] = Pplusminus;
        Enc[row][col177++] = Pendash;
        Enc[row][col177++] = Pplusminus;
        Enc[row][col177++] = Pplusminus;
        Enc[row][col177++] = 0;
        Enc[row][col177++] = '\uffff';
        row++;
        int col178 = 0;
        // Ptwosuperior copies Ptwo, so bytes 178, 179 and 185 give the ASCII digits '2' (50), '3'
        // and '1' in columns 0 and 3, not a value equal to the byte.
        Enc[row][col178++] = Ptwosuperior;
        Enc[row][col178++] = Pdagger;
        Enc[row][col178++] = 0;
        Enc[row][col178++] = Ptwosuperior;
        Enc[row][col178++] = Pcommainferior;
        Enc[row][col178++] = '\uffff';
        row++;
        int col179 = 0;
        Enc[row][col179++] = Pthreesuperior;
        Enc[row][col179++] = Pdaggerdbl;
        Enc[row][col179++] = 0;
        Enc[row][col179++] = Pthreesuperior;
        Enc[row][col179++] = Pperiodinferior;
        Enc[row][col179++] = '\uffff';
        row++;
        int col180 = 0;
        Enc[row][col180++] = Pacute;
        Enc[row][col180++] = Pperiodcentered;
        Enc[row][col180++] = Pyen;
        Enc[row][col180++] = Pacute;
        Enc[row][col180++] = PYacutesmall;
        Enc[row][col180++] = '\uffff';
        row++;
        int col181 = 0;
        Enc[row][col181++] = Pmu;
        Enc[row][col181++] = 0;
        Enc[row][col181++] = Pmu;
        Enc[row][col181++] = Pmu;
        Enc[row][col181++] = 0;
        Enc[row][col181++] = '\uffff';
        row++;
        int col182 = 0;
        Enc[row][col182++] = Pparagraph;
        Enc[row][col182++] = Pparagraph;
        Enc[row][col182++] = 0;
        Enc[row][col182++] = Pparagraph;
        Enc[row][col182++] = Pdollarinferior;
        Enc[row][col182++] = '\uffff';
        row++;
        int col183 = 0;
        Enc[row][col183++] = Pperiodcentered;
        Enc[row][col183++] = Pbullet;
        Enc[row][col183++] = 0;
        Enc[row][col183++] = Pperiodcentered;
        Enc[row][col183++] = 0;
        Enc[row][col183++] = '\uffff';
        row++;
        int col184 = 0;
        Enc[row][col184++] = Pcedilla;
        Enc[row][col184++] = Pquotesinglbase;
        Enc[row][col184++] = 0;
        Enc[row][col184++] = Pcedilla;
        Enc[row][col184++] = 0;
        Enc[row][col184++] = '\uffff';
        row++;
        int col185 = 0;
        // Ponesuperior copies Pone, so PDFEncodings(185, 0) returns '1' (49).
        Enc[row][col185++] = Ponesuperior;
        Enc[row][col185++] = Pquotedblbase;
        Enc[row][col185++] = 0;
        Enc[row][col185++] = Ponesuperior;
        Enc[row][col185++] = PThornsmall;
        Enc[row][col185++] = '\uffff';
        row++;
        int col186 = 0;
        Enc[row][col186++] = Pordmasculine;
        Enc[row][col186++] = Pquotedblright;
        Enc[row][col186++] = 0;
        Enc[row][col186++] = Pordmasculine;
        Enc[row][col186++] = 0;
        Enc[row][col186++] = '\uffff';
        row++;
        int col187 = 0;
        Enc[row][col187++] = Pguillemotright;
        Enc[row][col187++] = Pguillemotright;
        Enc[row][col187++] = Pordfeminine;
        Enc[row][col187++] = Pguillemotright;
        Enc[row][col187++] = Pnineinferior;
        Enc[row][col187++] = '\uffff';
        row++;
        int col188 = 0;
        Enc[row][col188++] = Ponequarter;
        Enc[row][col188++] = Pellipsis;
        Enc[row][col188++] = Pordmasculine;
        Enc[row][col188++] = Ponequarter;
        Enc[row][col188++] = Pzeroinferior;
        Enc[row][col188++] = '\uffff';
        row++;
        int col189 = 0;
        Enc[row][col189++] = Ponehalf;
        Enc[row][col189++] = Pperthousand;
        Enc[row][col189++] = 0;
        Enc[row][col189++] = Ponehalf;
        Enc[row][col189++] = PZcaronsmall;
        Enc[row][col189++] = '\uffff';
        row++;
        int col190 = 0;
        Enc[row][col190++] = Pthreequarters;
        Enc[row][col190++] = 0;
        Enc[row][col190++] = Pae;
        Enc[row][col190++] = Pthreequarters;
        Enc[row][col190++] = PAEsmall;
        Enc[row][col190++] = '\uffff';
        row++;
        int col191 = 0;
        Enc[row][col191++] = Pquestiondown;
        Enc[row][col191++] = Pquestiondown;
        Enc[row][col191++] = Poslash;
        Enc[row][col191++] = Pquestiondown;
        Enc[row][col191++] = POslashsmall;
        Enc[row][col191++] = '\uffff';
        row++;
        int col192 = 0;
        Enc[row][col192++] = PAgrave;
        Enc[row][col192++] = 0;
        Enc[row][col192++] = Pquestiondown;
        Enc[row][col192++] = PAgrave;
        Enc[row][col192++] = Pquestiondownsmall;
        Enc[row][col192++] = '\uffff';
        row++;
        int col193 = 0;
        Enc[row][col193++] = PAacute;
        // Column 1 of byte 193 gives Pgrave, the ASCII '`' (96). Bytes 194 to 200 of that column
        // give other accents: acute, circumflex, tilde, macron, breve, dotaccent and dieresis.
        Enc[row][col193++] = Pgrave;
        Enc[row][col193++] = Pexclamdown;
        Enc[row][col193++] = PAacute;
        Enc[row][col193++] = Poneinferior;
        Enc[row][col193++] = '\uffff';
        row++;
        int col194 = 0;
        Enc[row][col194++] = PAcircumflex;
        Enc[row][col194++] = Pacute;
        Enc[row][col194++] = Plogicalnot;
        Enc[row][col194++] = PAcircumflex;
        Enc[row][col194++] = PLslashsmall;
        Enc[row][col194++] = '\uffff';
        row++;
        int col195 = 0;
        Enc[row][col195++] = PAtilde;
        Enc[row][col195++] = Pcircumflex;
        Enc[row][col195++] = 0;
        Enc[row][col195++] = PAtilde;
        Enc[row][col195++] = 0;
        Enc[row][col195++] = '\uffff';
        row++;
        int col196 = 0;
        Enc[row][col196++] = PAdieresis;
        Enc[row][col196++] = Ptilde;
        Enc[row][col196++] = Pflorin;
        Enc[row][col196++] = PAdieresis;
        Enc[row][col196++] = 0;
        Enc[row][col196++] = '\uffff';
        row++;
        int col197 = 0;
        Enc[row][col197++] = PAring;
        Enc[row][col197++] = Pmacron;
        Enc[row][col197++] = 0;
        Enc[row][col197++] = PAring;
        Enc[row][col197++] = 0;
        Enc[row][col197++] = '\uffff';
        row++;
        int col198 = 0;
        Enc[row][col198++] = PAE;
        Enc[row][col198++] = Pbreve;
        Enc[row][col198++] = 0;
        Enc[row][col198++] = PAE;
        Enc[row][col198++] = 0;
        Enc[row][col198++] = '\uffff';
        row++;
        int col199 = 0;
        Enc[row][col199++] = PCcedilla;
        Enc[row][col199++] = Pdotaccent;
        Enc[row][col199++] = Pguillemotleft;
        Enc[row][col199++] = PCcedilla;
        Enc[row][col199++] = 0;
        Enc[row][col199++] = '\uffff';
        row++;
        int col200 = 0;
        Enc[row][col200++] = PEgrave;
        Enc[row][col200++] = Pdieresis;
        Enc[row][col200++] = Pguillemotright;
        Enc[row][col200++] = PEgrave;
        Enc[row][col200++] = 0;
        Enc[row][col200++] = '\uffff';
        row++;
        int col201 = 0;
        Enc[row][col201++] = PEacute;
        Enc[row][col201++] = 0;
        Enc[row][col201++] = Pellipsis;
        Enc[row][col201++] = PEacute;
        Enc[row][col201++] = PCedillasmall;
        Enc[row][col201++] = '\uffff';
        row++;
        int col202 = 0;
        Enc[row][col202++] = PEcircumflex;
        Enc[row][col202++] = Pring;
        // Column 2 maps byte 202 to a space (32) through Pspace.
        Enc[row][col202++] = Pspace;
        Enc[row][col202++] = PEcircumflex;
        Enc[row][col202++] = 0;
        Enc[row][col202++] = '\uffff';
        row++;
        int col203 = 0;
        Enc[row][col203++] = PEdieresis;
        Enc[row][col203++] = Pcedilla;
        Enc[row][col203++] = PAgrave;
        Enc[row][col203++] = PEdieresis;
        Enc[row][col203++] = 0;
        Enc[row][col203++] = '\uffff';
        row++;
        int col204 = 0;
        Enc[row][col204++] = PIgrave;
        Enc[row][col204++] = 0;
        Enc[row][col204++] = PAtilde;
        Enc[row][col204++] = PIgrave;
        Enc[row][col204++] = 0;
        Enc[row][col204++] = '\uffff';
        row++;
        int col205 = 0;
        Enc[row][col205++] = PIacute;
        Enc[row][col205++] = Phungarumlaut;
        Enc[row][col205++] = POtilde;
        Enc[row][col205++] = PIacute;
        Enc[row][col205++] = 0;
        Enc[row][col205++] = '\uffff';
        row++;
        int col206 = 0;
        Enc[row][col206++] = PIcircumflex;
        Enc[row][col206++] = Pogonek;
        Enc[row][col206++] = POE;
        Enc[row][col206++] = PIcircumflex;
        Enc[row][col206++] = 0;
        Enc[row][col206++] = '\uffff';
        row++;
        int col207 = 0;
        Enc[row][col207++] = PIdieresis;
        Enc[row][col207++] = Pcaron;
        Enc[row][col207++] = Poe;
        Enc[row][col207++] = PIdieresis;
        Enc[row][col207++] = POEsmall;
        Enc[row][col207++] = '\uffff';
        row++;
        int col208 = 0;
        Enc[row][col208++] = PEth;
        Enc[row][col208++] = Pemdash;
        Enc[row][col208++] = Pendash;
        Enc[row][col208++] = PEth;
        Enc[row][col208++] = Pfiguredash;
        Enc[row][col208++] = '\uffff';
        row++;
        int col209 = 0;
        Enc[row][col209++] = PNtilde;
        Enc[row][col209++] = 0;
        Enc[row][col209++] = Pemdash;
        Enc[row][col209++] = PNtilde;
        Enc[row][col209++] = Phyphensuperior;
        Enc[row][col209++] = '\uffff';
        row++;
        int col210 = 0;
        Enc[row][col210++] = POgrave;
        Enc[row][col210++] = 0;
        Enc[row][col210++] = Pquotedblleft;
        Enc[row][col210++] = POgrave;
        Enc[row][col210++] = 0;
        Enc[row][col210++] = '\uffff';
        row++;
        int col211 = 0;
        Enc[row][col211++] = POacute;
        Enc[row][col211++] = 0;
        Enc[row][col211++] = Pquotedblright;
        Enc[row][col211++] = POacute;
        Enc[row][col211++] = 0;
        Enc[row][col211++] = '\uffff';
        row++;
        int col212 = 0;
        Enc[row][col212++] = POcircumflex;
        Enc[row][col212++] = 0;
        Enc[row][col212++] = Pquoteleft;
        Enc[row][col212++] = POcircumflex;
        Enc[row][col212++] = 0;
        Enc[row][col212++] = '\uffff';
        row++;
        int col213 = 0;
        Enc[row][col213++] = POtilde;
        Enc[row][col213++] = 0;
        Enc[row][col213++] = Pquoteright;
        Enc[row][col213++] = POtilde;
        Enc[row][col213++] = 0;
        Enc[row][col213++] = '\uffff';
        row++;
        int col214 = 0;
        Enc[row][col214++] = POdieresis;
        Enc[row][col214++] = 0;
        Enc[row][col214++] = Pdivide;
        Enc[row][col214++] = POdieresis;
        Enc[row][col214++] = Pexclamdownsmall;
        Enc[row][col214++] = '\uffff';
        row++;
        int col215 = 0;
        Enc[row][col215++] = Pmultiply;
        Enc[row][col215++] = 0;
        Enc[row][col215++] = 0;
        Enc[row][col215++] = Pmultiply;
        Enc[row][col215++] = 0;
        Enc[row][col215++] = '\uffff';
        row++;
        int col216 = 0;
        Enc[row][col216++] = POslash;
        Enc[row][col216++] = 0;
        Enc[row][col216++] = Pydieresis;
        Enc[row][col216++] = POslash;
        Enc[row][col216++] = PYdieresissmall;
        Enc[row][col216++] = '\uffff';
        row++;
        int col217 = 0;
        Enc[row][col217++] = PUgrave;
        Enc[row][col217++] = 0;
        Enc[row][col217++] = PYdieresis;
        Enc[row][col217++] = PUgrave;
        Enc[row][col217++] = 0;
        Enc[row][col217++] = '\uffff';
        row++;
        int col218 = 0;
        Enc[row][col218++] = PUacute;
        Enc[row][col218++] = 0;
        Enc[row][col218++] = Pfraction;
        Enc[row][col218++] = PUacute;
        Enc[row][col218++] = Ponesuperior;
        Enc[row][col218++] = '\uffff';
        row++;
        int col219 = 0;
        Enc[row][col219++] = PUcircumflex;
        Enc[row][col219++] = 0;
        Enc[row][col219++] = Pcurrency;
        Enc[row][col219++] = PUcircumflex;
        Enc[row][col219++] = Ptwosuperior;
        Enc[row][col219++] = '\uffff';
        row++;
        int col220 = 0;
        Enc[row][col220++] = PUdieresis;
        Enc[row][col220++] = 0;
        Enc[row][col220++] = Pguilsinglleft;
        Enc[row][col220++] = PUdieresis;
        Enc[row][col220++] = Pthreesuperior;
        Enc[row][col220++] = '\uffff';
        row++;
        int col221 = 0;
        Enc[row][col221++] = PYacute;
        Enc[row][col221++] = 0;
        Enc[row][col221++] = Pguilsinglright;
        Enc[row][col221++] = PYacute;
        Enc[row][col221++] = Pfoursuperior;
        Enc[row][col221++] = '\uffff';
        row++;
        int col222 = 0;
        Enc[row][col222++] = PThorn;
        Enc[row][col222++] = 0;
        Enc[row][col222++] = Pfi;
        Enc[row][col222++] = PThorn;
        Enc[row][col222++] = Pfivesuperior;
        Enc[row][col222++] = '\uffff';
        row++;
        int col223 = 0;
        Enc[row][col223++] = Pgermandbls;
        Enc[row][col223++] = 0;
        Enc[row][col223++] = Pfl;
        Enc[row][col223++] = Pgermandbls;
        Enc[row][col223++] = Psixsuperior;
        Enc[row][col223++] = '\uffff';
        row++;
        int col224 = 0;
        Enc[row][col224++] = Pagrave;
        Enc[row][col224++] = 0;
        Enc[row][col224++] = Pdaggerdbl;
        Enc[row][col224++] = Pagrave;
        Enc[row][col224++] = Psevensuperior;
        Enc[row][col224++] = '\uffff';
        row++;
        int col225 = 0;
        Enc[row][col225++] = Paacute;
        // Column 1 of byte 225 gives PAE (198). Column 1 places a few letters and ordinals in the
        // 225 to 251 range: 227, 232 to 235, 241 and 245 to 251.
        Enc[row][col225++] = PAE;
        Enc[row][col225++] = Pperiodcentered;
        Enc[row][col225++] = Paacute;
        Enc[row][col225++] = Pninesuperior;
        Enc[row][col225++] = '\uffff';
        row++;
        int col226 = 0;
        Enc[row][col226++] = Pacircumflex;
        Enc[row][col226++] = 0;
        Enc[row][col226++] = Pquotesinglbase;
        Enc[row][col226++] = Pacircumflex;
        Enc[row][col226++] = Pzerosuperior;
        Enc[row][col226++] = '\uffff';
        row++;
        int col227 = 0;
        Enc[row][col227++] = Patilde;
        Enc[row][col227++] = Pordfeminine;
        Enc[row][col227++] = Pquotedblbase;
        Enc[row][col227++] = Patilde;
        Enc[row][col227++] = 0;
        Enc[row][col227++] = '\uffff';
        row++;
        int col228 = 0;
        Enc[row][col228++] = Padieresis;
        Enc[row][col228++] = 0;
        Enc[row][col228++] = Pperthousand;
        Enc[row][col228++] = Padieresis;
        Enc[row][col228++] = Pesuperior;
        Enc[row][col228++] = '\uffff';
        row++;
        int col229 = 0;
        Enc[row][col229++] = Paring;
        Enc[row][col229++] = 0;
        Enc[row][col229++] = PAcircumflex;
        Enc[row][col229++] = Paring;
        Enc[row][col229++] = Prsuperior;
        Enc[row][col229++] = '\uffff';
        row++;
        int col230 = 0;
        Enc[row][col230++] = Pae;
        Enc[row][col230++] = 0;
        Enc[row][col230++] = PEcircumflex;
        Enc[row][col230++] = Pae;
        Enc[row][col230++] = Ptsuperior;
        Enc[row][col230++] = '\uffff';
        row++;
        int col231 = 0;
        Enc[row][col231++] = Pccedilla;
        Enc[row][col231++] = 0;
        Enc[row][col231++] = PAacute;
        Enc[row][col231++] = Pccedilla;
        Enc[row][col231++] = 0;
        Enc[row][col231++] = '\uffff';
        row++;
        int col232 = 0;
        Enc[row][col232++] = Pegrave;
        Enc[row][col232++] = PLslash;
        Enc[row][col232++] = PEdieresis;
        Enc[row][col232++] = Pegrave;
        Enc[row][col232++] = 0;
        Enc[row][col232++] = '\uffff';
        row++;
        int col233 = 0;
        Enc[row][col233++] = Peacute;
        Enc[row][col233++] = POslash;
        Enc[row][col233++] = PEgrave;
        Enc[row][col233++] = Peacute;
        Enc[row][col233++] = Pisuperior;
        Enc[row][col233++] = '\uffff';
        row++;
        int col234 = 0;
        Enc[row][col234++] = Pecircumflex;
        Enc[row][col234++] = POE;
        Enc[row][col234++] = PIacute;
        Enc[row][col234++] = Pecircumflex;
        Enc[row][col234++] = Pssuperior;
        Enc[row][col234++] = '\uffff';
        row++;
        int col235 = 0;
        Enc[row][col235++] = Pedieresis;
        Enc[row][col235++] = Pordmasculine;
        Enc[row][col235++] = PIcircumflex;
        Enc[row][col235++] = Pedieresis;
        Enc[row][col235++] = Pdsuperior;
        Enc[row][col235++] = '\uffff';
        row++;
        int col236 = 0;
        Enc[row][col236++] = Pigrave;
        Enc[row][col236++] = 0;
        Enc[row][col236++] = PIdieresis;
        Enc[row][col236++] = Pigrave;
        Enc[row][col236++] = 0;
        Enc[row][col236++] = '\uffff';
        row++;
        int col237 = 0;
        Enc[row][col237++] = Piacute;
        Enc[row][col237++] = 0;
        Enc[row][col237++] = PIgrave;
        Enc[row][col237++] = Piacute;
        Enc[row][col237++] = 0;
        Enc[row][col237++] = '\uffff';
        row++;
        int col238 = 0;
        Enc[row][col238++] = Picircumflex;
        Enc[row][col238++] = 0;
        Enc[row][col238++] = POacute;
        Enc[row][col238++] = Picircumflex;
        Enc[row][col238++] = 0;
        Enc[row][col238++] = '\uffff';
        row++;
        int col239 = 0;
        Enc[row][col239++] = Pidieresis;
        Enc[row][col239++] = 0;
        Enc[row][col239++] = POcircumflex;
        Enc[row][col239++] = Pidieresis;
        Enc[row][col239++] = 0;
        Enc[row][col239++] = '\uffff';
        row++;
        int col240 = 0;
        Enc[row][col240++] = Peth;
        Enc[row][col240++] = 0;
        Enc[row][col240++] = 0;
        Enc[row][col240++] = Peth;
        Enc[row][col240++] = 0;
        Enc[row][col240++] = '\uffff';
        row++;
        int col241 = 0;
        Enc[row][col241++] = Pntilde;
        Enc[row][col241++] = Pae;
        Enc[row][col241++] = POgrave;
        Enc[row][col241++] = Pntilde;
        Enc[row][col241++] = Plsuperior;
        Enc[row][col241++] = '\uffff';
        row++;
        int col242 = 0;
        Enc[row][col242++] = Pograve;
        Enc[row][col242++] = 0;
        Enc[row][col242++] = PUacute;
        Enc[row][col242++] = Pograve;
        Enc[row][col242++] = POgoneksmall;
        Enc[row][col242++] = '\uffff';
        row++;
        int col243 = 0;
        Enc[row][col243++] = Poacute;
        Enc[row][col243++] = 0;
        Enc[row][col243++] = PUcircumflex;
        Enc[row][col243++] = Poacute;
        Enc[row][col243++] = PBrevesmall;
        Enc[row][col243++] = '\uffff';
        row++;
        int col244 = 0;
        Enc[row][col244++] = Pocircumflex;
        Enc[row][col244++] = 0;
        Enc[row][col244++] = PUgrave;
        Enc[row][col244++] = Pocircumflex;
        Enc[row][col244++] = PMacronsmall;
        Enc[row][col244++] = '\uffff';
        row++;
        int col245 = 0;
        Enc[row][col245++] = Potilde;
        // Byte 245 gives Pdotlessi (0x131) in both columns 1 and 2, and Pbsuperior ('b') in column
        // 4.
        Enc[row][col245++] = Pdotlessi;
        Enc[row][col245++] = Pdotlessi;
        Enc[row][col245++] = Potilde;
        Enc[row][col245++] = Pbsuperior;
        Enc[row][col245++] = '\uffff';
        row++;
        int col246 = 0;
        Enc[row][col246++] = Podieresis;
        Enc[row][col246++] = 0;
        Enc[row][col246++] = Pcircumflex;
        Enc[row][col246++] = Podieresis;
        Enc[row][col246++] = Pnsuperior;
        Enc[row][col246++] = '\uffff';
        row++;
        int col247 = 0;
        Enc[row][col247++] = Pdivide;
        Enc[row][col247++] = 0;
        Enc[row][col247++] = Ptilde;
        Enc[row][col247++] = Pdivide;
        Enc[row][col247++] = Pmsuperior;
        Enc[row][col247++] = '\uffff';
        row++;
        int col248 = 0;
        Enc[row][col248++] = Poslash;
        Enc[row][col248++] = Plslash;
        Enc[row][col248++] = Pmacron;
        Enc[row][col248++] = Poslash;
        Enc[row][col248++] = Pcommasuperior;
        Enc[row][col248++] = '\uffff';
        row++;
        int col249 = 0;
        Enc[row][col249++] = Pugrave;
        Enc[row][col249++] = Poslash;
        Enc[row][col249++] = Pbreve;
        Enc[row][col249++] = Pugrave;
        Enc[row][col249++] = Pperiodsuperior;
        Enc[row][col249++] = '\uffff';
        row++;
        int col250 = 0;
        Enc[row][col250++] = Puacute;
        Enc[row][col250++] = Poe;
        Enc[row][col250++] = Pdotaccent;
        Enc[row][col250++] = Puacute;
        Enc[row][col250++] = PDotaccentsmall;
        Enc[row][col250++] = '\uffff';
        row++;
        int col251 = 0;
        Enc[row][col251++] = Pucircumflex;
        Enc[row][col251++] = Pgermandbls;
        Enc[row][col251++] = Pring;
        Enc[row][col251++] = Pucircumflex;
        Enc[row][col251++] = PRingsmall;
        Enc[row][col251++] = '\uffff';
        row++;
        int col252 = 0;
        Enc[row][col252++] = Pudieresis;
        Enc[row][col252++] = 0;
        Enc[row][col252++] = Pcedilla;
        Enc[row][col252++] = Pudieresis;
        Enc[row][col252++] = 0;
        Enc[row][col252++] = '\uffff';
        row++;
        int col253 = 0;
        Enc[row][col253++] = Pyacute;
        Enc[row][col253++] = 0;
        Enc[row][col253++] = Phungarumlaut;
        Enc[row][col253++] = Pyacute;
        Enc[row][col253++] = 0;
        Enc[row][col253++] = '\uffff';
        row++;
        int col254 = 0;
        Enc[row][col254++] = Pthorn;
        Enc[row][col254++] = 0;
        // Column 2 of bytes 252 to 255 gives accents: cedilla, hungarumlaut 0x2DD, ogonek 731 and
        // caron 711.
        Enc[row][col254++] = Pogonek;
        Enc[row][col254++] = Pthorn;
        Enc[row][col254++] = 0;
        Enc[row][col254++] = '\uffff';
        row++;
        int col255 = 0;
        Enc[row][col255++] = Pydieresis;
        Enc[row][col255++] = 0;
        // Column 2 of byte 255 gives the lower-case Pcaron (0x2C7), unlike row 174 column 4, which
        // reads the private-use PCaronsmall.
        Enc[row][col255++] = Pcaron;
        Enc[row][col255++] = Pydieresis;
        Enc[row][col255++] = 0;
        // This is the last write. row stays at 255 with no further increment, so exactly 256 rows
        // were filled and none is skipped.
        Enc[row][col255++] = '\uffff';
    }

    /**
     * Glyph names and their characters, one entry for each P field above, the name without its
     * "P". Built on first use by GlyphName or Code.
     */
    private static String[] Names;
    /**
     * Parallel to Names: Codes[i] is the char of the field whose name, minus the "P", is Names[i].
     * The two arrays have the same length.
     */
    private static char[] Codes;

    /**
     * Collects every static char field whose name starts with "P", then trims the working arrays
     * to the number found. Codes is stored before Names, so a non-null Names means Codes is
     * already set when the method runs on one thread.
     */
    private static void initNames() {
        // The Java API leaves the order of getDeclaredFields unspecified. Index i in GlyphName and
        // Code follows this reflection order, so it may differ from the order of declaration in
        // the source.
        java.lang.reflect.Field[] fields = GlyphNameCodes.class.getDeclaredFields();
        // Sized to all declared fields as an upper bound, because Enc, inited, Names and Codes are
        // counted here even though the filter below drops them.
        String[] names = new String[fields.length];
        char[] codes = new char[fields.length];
        // n counts the fields kept so far, and is also the next free slot in both arrays.
        int n = 0;
        try {
            for (int i = 0; i < fields.length; i++) {
                // Only char fields pass the type test, so Enc (char[][]), inited (boolean), Names
                // and Codes are skipped. Any char field whose name starts with "P" is kept,
                // including aliases, so several names can carry the same char.
                if (fields[i].getType() == char.class && fields[i].getName().startsWith("P")) {
                    // Drops the leading "P": field PAEacute is stored as "AEacute", and PH18533 as
                    // "H18533".
                    names[n] = fields[i].getName().substring(1);
                    // getChar(null) reads a static field, which needs no instance. names[n] is
                    // written before n is incremented here, so both arrays use the same index for
                    // each field.
                    codes[n++] = fields[i].getChar(null);
                }
            }
        } catch (IllegalAccessException e) {
            // An access failure is rethrown unchecked with only the original exception's text, so
            // callers of GlyphName and Code do not declare IllegalAccessException.
            throw new IllegalStateException(e.toString());
        }
        // Trims Codes to exactly n entries, so Codes.length equals the number of glyph fields
        // found.
        Codes = new char[n];
        System.arraycopy(codes, 0, Codes, 0, n);
        // Names is filled through the local ready array and assigned only after the copy.
        // GlyphName and Code test Names for null, so Names must not point at a half-built array.
        String[] ready = new String[n];
        System.arraycopy(names, 0, ready, 0, n);
        // Assigned last, after Codes. This is what lets Code() test Names instead of Codes.
        Names = ready;
    }

    /**
     * Returns the name of glyph number i of the glyph-name table, or null past its end.
     */
    static String GlyphName(int i) {
        // Builds the arrays on the first call, and later calls find Names set and skip the
        // reflection.
        if (Names == null) initNames();
        // Negative i or i at or past the count returns null instead of throwing. GlyphName(-1) is
        // null, and so is GlyphName(n) when n glyph fields were found.
        if (i < 0 || i >= Names.length) return null;
        return Names[i];
    }

    /**
     * Returns the character of glyph number i of the glyph-name table.
     */
    static char Code(int i) {
        // Tests Names rather than Codes. This works because initNames assigns Codes before Names.
        if (Names == null) initNames();
        // Unlike GlyphName there is no range check here. An i below 0 or at or past the glyph
        // count throws ArrayIndexOutOfBoundsException instead of returning a marker value.
        return Codes[i];
    }

    /**
     * Returns the character for a one-byte code in one of the six static encodings, the columns of
     * Enc: PDFDoc, Standard, MacRoman, WinAnsi, MacExpert and Safe. Any other encoding, such as 7
     * (Identity), has no column here and gives 0, no character.
     */
    static char PDFEncodings(int code, int encoding) {
        // Builds Enc on the first call. Later calls see inited set and go straight to the lookup.
        if (!inited) init();
        // The || evaluates left to right, so a negative encoding returns 0 before Enc[code] is
        // touched; PDFEncodings(300, -1) returns 0. For any encoding of 0 or more, code must be 0
        // to 255, or Enc[code] throws ArrayIndexOutOfBoundsException. Encodings of 6 or more
        // return 0, since every row has length 6.
        if (encoding < 0 || encoding >= Enc[code].length) return 0;
        return Enc[code][encoding];
    }
}
