package com.sydaren.findex.pdf;

/**
 * Static character constants that map glyph names to their character codes.
 * Each field is named after its glyph, prefixed with "P".
 */
public final class GlyphNameCodes {
  /**
   * Fields are package-private and not final, so the values can be reassigned from anywhere in
   * this package. Every alias below copies its base value once, during class initialisation. A
   * later reassignment of the base does not reach the alias.
   */
  static char Pa = 'a';

  // Cyrillic
  static char Pafii10077 = 0x043B;
  /**
   * The Cyrillic entries are not one contiguous run. Pafii10098 maps to 0x0491, outside the 0x043B
   * to 0x045F stretch around it. Pafii10145 to Pafii10148 jump to 0x040F and 0x0462 upward. Do not
   * fill gaps by arithmetic on the name's number.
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
   * 0xF6C6 falls in the Unicode Private Use Area (U+E000 to U+F8FF). Text indexed through this
   * value has no standard meaning outside the fonts that define it.
   */
  static char Pafii10192 = 0xF6C6;
  static char Pafii10193 = 0x045F;
  static char Pafii10194 = 0x0463;
  static char Pafii10195 = 0x0473;
  static char Pafii10196 = 0x0475;
  /**
   * Pafii10831 and Pafii10832 also map into the Private Use Area, at 0xF6C7 and 0xF6C8.
   */
  static char Pafii10831 = 0xF6C7;
  static char Pafii10832 = 0xF6C8;
  static char Pafii10846 = 0x04D9;

  // Directional marks, Arabic, Hebrew and other afii names
  static char Pafii299 = 0x200E;
  /**
   * Pafii299, Pafii300 and Pafii301 map to invisible format characters (left-to-right mark,
   * right-to-left mark, zero width joiner). Extracted text can contain characters that print as
   * nothing.
   */
  static char Pafii300 = 0x200F;
  static char Pafii301 = 0x200D;
  static char Pafii57381 = 0x066A;
  static char Pafii57388 = 0x060C;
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
   * Pafii57470 maps to 0x0647, which sits between Pafii57446 (0x0646) and Pafii57448 (0x0648) by
   * code point. The name order does not follow the code point order here.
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
   * The lowercase hex values in this block are in the 0xFB1F to 0xFB4B range of precomposed Hebrew
   * presentation forms. They are single chars, not base letter plus point sequences.
   */
  static char Pafii57694 = 0xfb2a;
  static char Pafii57695 = 0xfb2b;
  static char Pafii57700 = 0xfb4b;
  static char Pafii57705 = 0xfb1f;
  static char Pafii57716 = 0x05F0;
  static char Pafii57717 = 0x05F1;
  static char Pafii57718 = 0x05F2;
  static char Pafii57723 = 0xfb35;
  /**
   * The Hebrew point names do not rise in step with their code points. For example, Pafii57796 is
   * 0x05BB and Pafii57797 is 0x05B8. Keep each pair as written rather than renumbering.
   */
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
   * 0x202C to 0x202E and 0x200C are further invisible directional and joiner controls, like
   * Pafii299 to Pafii301.
   */
  static char Pafii61573 = 0x202C;
  static char Pafii61574 = 0x202D;
  static char Pafii61575 = 0x202E;
  static char Pafii61664 = 0x200C;
  static char Pafii63167 = 0x066D;
  static char Pafii64937 = 0x02BD;

  static char Pagrave = 0x00E0;
  static char Paleph = 0x2135;
  static char Palpha = 0x03B1;
  static char Palphatonos = 0x03AC;
  static char Pamacron = 0x0101;
  /**
   * 38 is the decimal ASCII code for '&'. Decimal and char-literal forms are mixed throughout, but
   * both give the same char value.
   */
  static char Pampersand = (char) 38;
  /**
   * Small-cap, superior, inferior and old-style variants are folded onto the plain character. This
   * way a search for the base character also matches text set in those glyph styles.
   */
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
  /**
   * The names ending in "ex", "tp", "mid" and "bt" are pieces of extensible brackets, braces,
   * arrows and integrals. Several of them map into the Private Use Area range 0xF8E6 to 0xF8FE, so
   * they have no portable meaning.
   */
  static char Parrowhorizex = 0xF8E7;
  static char Parrowleft = 0x2190;
  static char Parrowright = 0x2192;
  static char Parrowup = 0x2191;
  static char Parrowupdn = 0x2195;
  static char Parrowupdnbse = 0x21A8;
  static char Parrowvertex = 0xF8E6;
  /**
   * 94 and 126 are '^' and '~'. These are the plain ASCII characters, not the combining accent
   * forms.
   */
  static char Pasciicircum = (char) 94;
  static char Pasciitilde = (char) 126;
  static char Pasterisk = '*';
  static char Pasteriskmath = 0x2217;
  /**
   * Pasuperior reads Pa at initialisation, so Pa must stay declared above this line. A forward
   * reference here would not compile as a simple name.
   */
  static char Pasuperior = Pa;
  static char Pat = '@';
  static char Patilde = 0x00E3;
  static char Pb = 'b';
  static char Pbackslash = '\\';
  static char Pbar = '|';
  static char Pbeta = 0x03B2;
  static char Pblock = 0x2588;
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
   * All three cent variants collapse to 0x00A2. Only the plain cent sign is distinct in the
   * output.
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
   * The entries from 0xF6BE to 0xF6D9 in this region (Pcommaaccent, PcyrBreve, Pdotlessj,
   * Pcopyrightserif and others) are Private Use Area values, not standard characters.
   */
  static char Pcommaaccent = 0xF6C3;
  static char Pcommainferior = Pcomma;
  static char Pcommasuperior = Pcomma;
  static char Pcongruent = 0x2245;
  static char Pcopyright = 0x00A9;
  static char Pcopyrightsans = 0xF8E9;
  static char Pcopyrightserif = 0xF6D9;
  static char Pcurrency = 0x00A4;
  /**
   * Field names are case-sensitive. PcyrBreve and Pcyrbreve are separate fields with different
   * values (0xF6D1 and 0xF6D4), as are PdblGrave and Pdblgrave.
   */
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
   * 56 is '8'. The numeral entries use decimal ASCII codes: 53 is '5' and 52 is '4'.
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
   * 33 is '!'. Pexclamsmall aliases it, while Pexclamdownsmall aliases the inverted form 0x00A1.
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
   * The f-ligatures map to single presentation-form chars (0xFB00 to 0xFB04), not to multi-letter
   * strings. Text containing them will not match a search for "fi" or "ffl" unless it is
   * normalised elsewhere.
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
   * 96 is the ASCII backtick. Pgravecomb is the separate combining grave accent, 0x0300.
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
   * 45 is the ASCII hyphen-minus. The hyphen variants alias it, while Pfiguredash, Pendash and
   * Pemdash are distinct dashes.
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
  /**
   * Pintegraltp and Pintegralbt map to the standard integral halves 0x2320 and 0x2321. Only the
   * extender Pintegralex is in the Private Use Area.
   */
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
  static char Plfblock = 0x258C;
}
