package com.sydaren.findex.pdf;

public final class GlyphNameCodes {
	// glyph names, prefixed with P, mapped to their characters

		static char Pl = 'l',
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
}
