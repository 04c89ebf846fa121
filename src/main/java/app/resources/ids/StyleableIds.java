/*
 * Pairs integer arrays with int constants that give positions inside them, so a caller reads
 * styleable_setN[attr_setN_indexK] instead of using a literal, and gets the entry at position K of
 * that array. The class holds only static data and runs no code beyond building the arrays when it
 * is loaded. Each index constant is a compile-time constant, so it is copied into every class that
 * uses it. Each array is built once and shared by all readers. Some sets have no constant for some
 * of their positions, so the entries there are reached only through a literal index.
 */
package app.resources.ids;

/**
 * Attribute arrays, each followed by the positions of its entries within that array.
 */
public final class StyleableIds {
    /**
     * Values in every array of this class ascend; this one runs from 0x010100d4 to 0x7f0404d9. To
     * keep that order, a new value goes just before the first larger one. Every index constant for
     * a later position then has to grow by one, or it reads the neighbouring entry. The final
     * modifier fixes only the array reference, so the elements stay writable, and a write to them
     * is seen by every reader.
     */
    public static final int[] styleable_set1 = new int[]{
            0x010100d4,
            0x0101048f,
            0x01010540,
            0x7f0401d9,
            0x7f0401f1,
            0x7f0402f6,
            0x7f0402f7,
            0x7f0404d9
    };
    /**
     * Each index constant equals the number in its name, so attr_set1_index3 is 3 and
     * styleable_set1[attr_set1_index3] yields 0x7f0401d9. Because these are compile-time
     * constants, a class that uses them keeps the old number until it is recompiled after a change
     * here.
     */
    public static final int attr_set1_index0 = 0x00000000;
    public static final int attr_set1_index1 = 0x00000001;
    public static final int attr_set1_index2 = 0x00000002;
    public static final int attr_set1_index3 = 0x00000003;
    public static final int attr_set1_index4 = 0x00000004;
    public static final int attr_set1_index5 = 0x00000005;
    public static final int attr_set1_index6 = 0x00000006;
    public static final int attr_set1_index7 = 0x00000007;
    /**
     * Two entries, so only indices 0 and 1 are in range. attr_set2_index1 reads 0x7f0402e7, and
     * any larger index throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleable_set2 = new int[]{
            0x7f0402e6,
            0x7f0402e7
    };
    public static final int attr_set2_index0 = 0x00000000;
    public static final int attr_set2_index1 = 0x00000001;
    /**
     * Seven entries with a constant for every position from 0 to 6. attr_set3_index6 reads the
     * largest value, 0x7f0405ae.
     */
    public static final int[] styleable_set3 = new int[]{
            0x7f04004c,
            0x7f040056,
            0x7f040058,
            0x7f04024e,
            0x7f040347,
            0x7f0403c0,
            0x7f0405ae
    };
    public static final int attr_set3_index0 = 0x00000000;
    public static final int attr_set3_index1 = 0x00000001;
    public static final int attr_set3_index2 = 0x00000002;
    public static final int attr_set3_index3 = 0x00000003;
    public static final int attr_set3_index4 = 0x00000004;
    public static final int attr_set3_index5 = 0x00000005;
    public static final int attr_set3_index6 = 0x00000006;
    /**
     * Eighteen entries, but constants reach only position 16. Position 17 holds 0x7f040449 and has
     * no name here, so the last constant, attr_set4_index16, reads 0x7f040446.
     */
    public static final int[] styleable_set4 = new int[]{
            0x0101011f,
            0x01010440,
            0x7f040054,
            0x7f04006c,
            0x7f04006d,
            0x7f04006e,
            0x7f04006f,
            0x7f040070,
            0x7f040072,
            0x7f040073,
            0x7f040074,
            0x7f040237,
            0x7f0403ce,
            0x7f0403d0,
            0x7f0403d1,
            0x7f0403d4,
            0x7f040446,
            0x7f040449
    };
    /**
     * The constants are written in hexadecimal but still count positions one by one.
     * attr_set4_index10 is 0x0000000a, which is 10, and it reads 0x7f040074, not the 0x7f0403ce
     * two places further on.
     */
    public static final int attr_set4_index0 = 0x00000000;
    public static final int attr_set4_index1 = 0x00000001;
    public static final int attr_set4_index2 = 0x00000002;
    public static final int attr_set4_index3 = 0x00000003;
    public static final int attr_set4_index4 = 0x00000004;
    public static final int attr_set4_index5 = 0x00000005;
    public static final int attr_set4_index6 = 0x00000006;
    public static final int attr_set4_index7 = 0x00000007;
    public static final int attr_set4_index8 = 0x00000008;
    public static final int attr_set4_index9 = 0x00000009;
    public static final int attr_set4_index10 = 0x0000000a;
    public static final int attr_set4_index11 = 0x0000000b;
    public static final int attr_set4_index12 = 0x0000000c;
    public static final int attr_set4_index13 = 0x0000000d;
    public static final int attr_set4_index14 = 0x0000000e;
    public static final int attr_set4_index15 = 0x0000000f;
    public static final int attr_set4_index16 = 0x00000010;
    /**
     * Forty-two entries: the first seven start with 0x0101 and the other thirty-five with 0x7f04.
     * Constants cover positions 0 to 37 and 39 to 41. Position 38 holds 0x7f040449 and has none.
     */
    public static final int[] styleable_set5 = new int[]{
            0x01010034,
            0x01010095,
            0x01010098,
            0x010100ab,
            0x0101011f,
            0x0101014f,
            0x010101e5,
            0x7f0400fc,
            0x7f0400fd,
            0x7f040100,
            0x7f040101,
            0x7f040103,
            0x7f040104,
            0x7f040105,
            0x7f040107,
            0x7f040108,
            0x7f040109,
            0x7f04010a,
            0x7f04010b,
            0x7f04010c,
            0x7f04010d,
            0x7f040112,
            0x7f040113,
            0x7f040114,
            0x7f040116,
            0x7f04012c,
            0x7f04012d,
            0x7f04012e,
            0x7f04012f,
            0x7f040130,
            0x7f040131,
            0x7f040132,
            0x7f0401e8,
            0x7f040245,
            0x7f040251,
            0x7f040255,
            0x7f040424,
            0x7f040446,
            0x7f040449,
            0x7f040453,
            0x7f040530,
            0x7f04053a
    };
    /**
     * Values from 0x0000001a up are still plain positions. attr_set5_index26 is 26 and reads
     * 0x7f04012d, right after 0x7f04012c at position 25.
     */
    public static final int attr_set5_index0 = 0x00000000;
    public static final int attr_set5_index1 = 0x00000001;
    public static final int attr_set5_index2 = 0x00000002;
    public static final int attr_set5_index3 = 0x00000003;
    public static final int attr_set5_index4 = 0x00000004;
    public static final int attr_set5_index5 = 0x00000005;
    public static final int attr_set5_index6 = 0x00000006;
    public static final int attr_set5_index7 = 0x00000007;
    public static final int attr_set5_index8 = 0x00000008;
    public static final int attr_set5_index9 = 0x00000009;
    public static final int attr_set5_index10 = 0x0000000a;
    public static final int attr_set5_index11 = 0x0000000b;
    public static final int attr_set5_index12 = 0x0000000c;
    public static final int attr_set5_index13 = 0x0000000d;
    public static final int attr_set5_index14 = 0x0000000e;
    public static final int attr_set5_index15 = 0x0000000f;
    public static final int attr_set5_index16 = 0x00000010;
    public static final int attr_set5_index17 = 0x00000011;
    public static final int attr_set5_index18 = 0x00000012;
    public static final int attr_set5_index19 = 0x00000013;
    public static final int attr_set5_index20 = 0x00000014;
    public static final int attr_set5_index21 = 0x00000015;
    public static final int attr_set5_index22 = 0x00000016;
    public static final int attr_set5_index23 = 0x00000017;
    public static final int attr_set5_index24 = 0x00000018;
    public static final int attr_set5_index25 = 0x00000019;
    public static final int attr_set5_index26 = 0x0000001a;
    public static final int attr_set5_index27 = 0x0000001b;
    public static final int attr_set5_index28 = 0x0000001c;
    public static final int attr_set5_index29 = 0x0000001d;
    public static final int attr_set5_index30 = 0x0000001e;
    public static final int attr_set5_index31 = 0x0000001f;
    public static final int attr_set5_index32 = 0x00000020;
    public static final int attr_set5_index33 = 0x00000021;
    public static final int attr_set5_index34 = 0x00000022;
    public static final int attr_set5_index35 = 0x00000023;
    public static final int attr_set5_index36 = 0x00000024;
    public static final int attr_set5_index37 = 0x00000025;
    /**
     * The names step from 37 to 39 here, so position 38 can only be read with the literal 38.
     * attr_set5_index39 reads 0x7f040453, and attr_set5_index41 reads the last entry, 0x7f04053a.
     */
    public static final int attr_set5_index39 = 0x00000027;
    public static final int attr_set5_index40 = 0x00000028;
    public static final int attr_set5_index41 = 0x00000029;
    /**
     * Seven entries, all named. Two of its values also appear in styleable_set16, but at other
     * positions: 0x7f04045b is at position 6 here and at position 2 there. An index taken from one
     * of these sets therefore does not work for the other.
     */
    public static final int[] styleable_set6 = new int[]{
            0x7f0400fb,
            0x7f04010e,
            0x7f04010f,
            0x7f040110,
            0x7f04043e,
            0x7f04045a,
            0x7f04045b
    };
    public static final int attr_set6_index0 = 0x00000000;
    public static final int attr_set6_index1 = 0x00000001;
    public static final int attr_set6_index2 = 0x00000002;
    public static final int attr_set6_index3 = 0x00000003;
    public static final int attr_set6_index4 = 0x00000004;
    public static final int attr_set6_index5 = 0x00000005;
    public static final int attr_set6_index6 = 0x00000006;
    /**
     * Two entries. attr_set7_index0 reads 0x7f040128 and attr_set7_index1 reads 0x7f04012b.
     */
    public static final int[] styleable_set7 = new int[]{
            0x7f040128,
            0x7f04012b
    };
    public static final int attr_set7_index0 = 0x00000000;
    public static final int attr_set7_index1 = 0x00000001;
    /**
     * Three entries. The middle value, 0x7f04033f, is also the only entry of styleable_set25,
     * where it sits at position 0 instead of 1.
     */
    public static final int[] styleable_set8 = new int[]{
            0x7f040129,
            0x7f04033f,
            0x7f04043f
    };
    public static final int attr_set8_index0 = 0x00000000;
    public static final int attr_set8_index1 = 0x00000001;
    public static final int attr_set8_index2 = 0x00000002;
    /**
     * Two entries. The first value, 0x7f04006a, is also the single entry of styleable_set11, so
     * both sets reach it with index 0.
     */
    public static final int[] styleable_set9 = new int[]{
            0x7f04006a,
            0x7f04006b
    };
    public static final int attr_set9_index0 = 0x00000000;
    public static final int attr_set9_index1 = 0x00000001;
    /**
     * Seventeen entries, with constants for positions 0 to 12, 15 and 16. Positions 13 and 14 hold
     * 0x7f040446 and 0x7f040449 and have no name here.
     */
    public static final int[] styleable_set10 = new int[]{
            0x0101000e,
            0x7f040054,
            0x7f040055,
            0x7f0400a2,
            0x7f0401d9,
            0x7f0401e8,
            0x7f040202,
            0x7f040203,
            0x7f040245,
            0x7f04024f,
            0x7f040349,
            0x7f0403f5,
            0x7f040424,
            0x7f040446,
            0x7f040449,
            0x7f040453,
            0x7f0405aa
    };
    public static final int attr_set10_index0 = 0x00000000;
    public static final int attr_set10_index1 = 0x00000001;
    public static final int attr_set10_index2 = 0x00000002;
    public static final int attr_set10_index3 = 0x00000003;
    public static final int attr_set10_index4 = 0x00000004;
    public static final int attr_set10_index5 = 0x00000005;
    public static final int attr_set10_index6 = 0x00000006;
    public static final int attr_set10_index7 = 0x00000007;
    public static final int attr_set10_index8 = 0x00000008;
    public static final int attr_set10_index9 = 0x00000009;
    public static final int attr_set10_index10 = 0x0000000a;
    public static final int attr_set10_index11 = 0x0000000b;
    public static final int attr_set10_index12 = 0x0000000c;
    /**
     * The jump from index12 to index15 follows the unnamed positions 13 and 14. attr_set10_index15
     * reads 0x7f040453, and attr_set10_index16 reads the last entry, 0x7f0405aa.
     */
    public static final int attr_set10_index15 = 0x0000000f;
    public static final int attr_set10_index16 = 0x00000010;
    /**
     * One entry, so attr_set11_index0 is the only index that stays in range.
     */
    public static final int[] styleable_set11 = new int[]{
            0x7f04006a
    };
    public static final int attr_set11_index0 = 0x00000000;
    /**
     * Two entries: position 0 holds 0x7f04027e and position 1 holds 0x7f0402fb.
     */
    public static final int[] styleable_set12 = new int[]{
            0x7f04027e,
            0x7f0402fb
    };
    public static final int attr_set12_index0 = 0x00000000;
    public static final int attr_set12_index1 = 0x00000001;
    /**
     * Three entries. The first two start with 0x0101 and come before 0x7f040231, which keeps the
     * ascending order.
     */
    public static final int[] styleable_set13 = new int[]{
            0x01010109,
            0x01010200,
            0x7f040231
    };
    public static final int attr_set13_index0 = 0x00000000;
    public static final int attr_set13_index1 = 0x00000001;
    public static final int attr_set13_index2 = 0x00000002;
    /**
     * A single entry, read through attr_set14_index0.
     */
    public static final int[] styleable_set14 = new int[]{
            0x01010220
    };
    public static final int attr_set14_index0 = 0x00000000;
    /**
     * Twenty-one entries. Positions 17 and 18 hold 0x7f040446 and 0x7f040449 and have no constant.
     * Positions 19 and 20 are named again.
     */
    public static final int[] styleable_set15 = new int[]{
            0x010100d4,
            0x010101b7,
            0x010101b8,
            0x010101b9,
            0x010101ba,
            0x010101e5,
            0x7f040054,
            0x7f040055,
            0x7f040171,
            0x7f0401d9,
            0x7f040250,
            0x7f040252,
            0x7f040253,
            0x7f040254,
            0x7f040256,
            0x7f040257,
            0x7f040424,
            0x7f040446,
            0x7f040449,
            0x7f0404dc,
            0x7f0404dd
    };
    public static final int attr_set15_index0 = 0x00000000;
    public static final int attr_set15_index1 = 0x00000001;
    public static final int attr_set15_index2 = 0x00000002;
    public static final int attr_set15_index3 = 0x00000003;
    public static final int attr_set15_index4 = 0x00000004;
    public static final int attr_set15_index5 = 0x00000005;
    public static final int attr_set15_index6 = 0x00000006;
    public static final int attr_set15_index7 = 0x00000007;
    public static final int attr_set15_index8 = 0x00000008;
    public static final int attr_set15_index9 = 0x00000009;
    public static final int attr_set15_index10 = 0x0000000a;
    public static final int attr_set15_index11 = 0x0000000b;
    public static final int attr_set15_index12 = 0x0000000c;
    public static final int attr_set15_index13 = 0x0000000d;
    public static final int attr_set15_index14 = 0x0000000e;
    public static final int attr_set15_index15 = 0x0000000f;
    public static final int attr_set15_index16 = 0x00000010;
    /**
     * After the unnamed pair, attr_set15_index19 reads 0x7f0404dc and attr_set15_index20 reads the
     * last entry, 0x7f0404dd.
     */
    public static final int attr_set15_index19 = 0x00000013;
    public static final int attr_set15_index20 = 0x00000014;
    /**
     * Three entries. It shares 0x7f04043e and 0x7f04045b with styleable_set6, at positions 1 and 2
     * here instead of 4 and 6 there.
     */
    public static final int[] styleable_set16 = new int[]{
            0x7f0400fa,
            0x7f04043e,
            0x7f04045b
    };
    public static final int attr_set16_index0 = 0x00000000;
    public static final int attr_set16_index1 = 0x00000001;
    public static final int attr_set16_index2 = 0x00000002;
    /**
     * Ten entries, with constants only for positions 1 to 4 and 6 to 9. Position 0 holds
     * 0x0101020d and position 5 holds 0x7f0403be, and neither has a name, so the first constant of
     * this set is attr_set17_index1.
     */
    public static final int[] styleable_set17 = new int[]{
            0x0101020d,
            0x7f0401ac,
            0x7f0401ad,
            0x7f0401ae,
            0x7f0401af,
            0x7f0403be,
            0x7f040403,
            0x7f0405f2,
            0x7f0405f3,
            0x7f0405f4
    };
    public static final int attr_set17_index1 = 0x00000001;
    public static final int attr_set17_index2 = 0x00000002;
    public static final int attr_set17_index3 = 0x00000003;
    public static final int attr_set17_index4 = 0x00000004;
    public static final int attr_set17_index6 = 0x00000006;
    public static final int attr_set17_index7 = 0x00000007;
    public static final int attr_set17_index8 = 0x00000008;
    public static final int attr_set17_index9 = 0x00000009;
    /**
     * Ten entries, all named. Its first four values, 0x010101b7 to 0x010101ba, also fill positions
     * 1 to 4 of styleable_set15, one place later than here.
     */
    public static final int[] styleable_set18 = new int[]{
            0x010101b7,
            0x010101b8,
            0x010101b9,
            0x010101ba,
            0x7f04026e,
            0x7f040277,
            0x7f040278,
            0x7f04027f,
            0x7f040280,
            0x7f040284
    };
    public static final int attr_set18_index0 = 0x00000000;
    public static final int attr_set18_index1 = 0x00000001;
    public static final int attr_set18_index2 = 0x00000002;
    public static final int attr_set18_index3 = 0x00000003;
    public static final int attr_set18_index4 = 0x00000004;
    public static final int attr_set18_index5 = 0x00000005;
    public static final int attr_set18_index6 = 0x00000006;
    public static final int attr_set18_index7 = 0x00000007;
    public static final int attr_set18_index8 = 0x00000008;
    public static final int attr_set18_index9 = 0x00000009;
    /**
     * styleable_set19 and styleable_set20 hold the same two values in the same order, but they are
     * separate array objects. A write to the elements of one does not reach the other. Comparing
     * them with == gives false, while Arrays.equals gives true.
     */
    public static final int[] styleable_set19 = new int[]{
            0x7f0400c7,
            0x7f0405ac
    };
    public static final int attr_set19_index0 = 0x00000000;
    public static final int attr_set19_index1 = 0x00000001;
    public static final int[] styleable_set20 = new int[]{
            0x7f0400c7,
            0x7f0405ac
    };
    public static final int attr_set20_index0 = 0x00000000;
    public static final int attr_set20_index1 = 0x00000001;
    /**
     * Holds only 0x7f040446 and 0x7f040449. Several larger sets hold this pair at positions with
     * no name, such as positions 13 and 14 of styleable_set10. Here both positions are named, as 0
     * and 1.
     */
    public static final int[] styleable_set21 = new int[]{
            0x7f040446,
            0x7f040449
    };
    public static final int attr_set21_index0 = 0x00000000;
    public static final int attr_set21_index1 = 0x00000001;
    /**
     * Three entries. The last two, 0x0101057f and 0x7f0402fa, are also the last two of
     * styleable_set23. Only position 0 differs: 0x010104b6 here and 0x01010034 there.
     */
    public static final int[] styleable_set22 = new int[]{
            0x010104b6,
            0x0101057f,
            0x7f0402fa
    };
    public static final int attr_set22_index0 = 0x00000000;
    public static final int attr_set22_index1 = 0x00000001;
    public static final int attr_set22_index2 = 0x00000002;
    public static final int[] styleable_set23 = new int[]{
            0x01010034,
            0x0101057f,
            0x7f0402fa
    };
    public static final int attr_set23_index0 = 0x00000000;
    public static final int attr_set23_index1 = 0x00000001;
    public static final int attr_set23_index2 = 0x00000002;
    /**
     * Three entries, each named: 0x7f0403b8, 0x7f0404e1 and 0x7f040559.
     */
    public static final int[] styleable_set24 = new int[]{
            0x7f0403b8,
            0x7f0404e1,
            0x7f040559
    };
    public static final int attr_set24_index0 = 0x00000000;
    public static final int attr_set24_index1 = 0x00000001;
    public static final int attr_set24_index2 = 0x00000002;
    /**
     * One entry, 0x7f04033f, which is also position 1 of styleable_set8.
     */
    public static final int[] styleable_set25 = new int[]{
            0x7f04033f
    };
    public static final int attr_set25_index0 = 0x00000000;
    /**
     * One entry, 0x7f040071, read through attr_set26_index0.
     */
    public static final int[] styleable_set26 = new int[]{
            0x7f040071
    };
    public static final int attr_set26_index0 = 0x00000000;
    /**
     * Ten entries running from 0x7f04016c to 0x7f040176 but leaving out 0x7f040171, which sits at
     * position 8 of styleable_set15. Because of that gap, position 5 here holds 0x7f040172, not
     * 0x7f040171.
     */
    public static final int[] styleable_set27 = new int[]{
            0x7f04016c,
            0x7f04016d,
            0x7f04016e,
            0x7f04016f,
            0x7f040170,
            0x7f040172,
            0x7f040173,
            0x7f040174,
            0x7f040175,
            0x7f040176
    };
    public static final int attr_set27_index0 = 0x00000000;
    public static final int attr_set27_index1 = 0x00000001;
    public static final int attr_set27_index2 = 0x00000002;
    public static final int attr_set27_index3 = 0x00000003;
    public static final int attr_set27_index4 = 0x00000004;
    public static final int attr_set27_index5 = 0x00000005;
    public static final int attr_set27_index6 = 0x00000006;
    public static final int attr_set27_index7 = 0x00000007;
    public static final int attr_set27_index8 = 0x00000008;
    public static final int attr_set27_index9 = 0x00000009;
    /**
     * Eleven entries, with constants for positions 0 to 6, 9 and 10. Positions 7 and 8 hold
     * 0x7f040446 and 0x7f040449 and have no name.
     */
    public static final int[] styleable_set28 = new int[]{
            0x7f040161,
            0x7f040162,
            0x7f040163,
            0x7f040164,
            0x7f040165,
            0x7f040166,
            0x7f040167,
            0x7f040446,
            0x7f040449,
            0x7f0404dc,
            0x7f0404dd
    };
    public static final int attr_set28_index0 = 0x00000000;
    public static final int attr_set28_index1 = 0x00000001;
    public static final int attr_set28_index2 = 0x00000002;
    public static final int attr_set28_index3 = 0x00000003;
    public static final int attr_set28_index4 = 0x00000004;
    public static final int attr_set28_index5 = 0x00000005;
    public static final int attr_set28_index6 = 0x00000006;
    /**
     * attr_set28_index9 reads 0x7f0404dc and attr_set28_index10 reads the last entry, 0x7f0404dd,
     * the same two values that close styleable_set15.
     */
    public static final int attr_set28_index9 = 0x00000009;
    public static final int attr_set28_index10 = 0x0000000a;
    /**
     * Eight entries, all named. Only position 0, 0x0101011f, starts with 0x0101, so any value
     * added with that prefix would go at or near the front.
     */
    public static final int[] styleable_set29 = new int[]{
            0x0101011f,
            0x7f040026,
            0x7f040038,
            0x7f040051,
            0x7f040054,
            0x7f040055,
            0x7f0401d9,
            0x7f040345
    };
    public static final int attr_set29_index0 = 0x00000000;
    public static final int attr_set29_index1 = 0x00000001;
    public static final int attr_set29_index2 = 0x00000002;
    public static final int attr_set29_index3 = 0x00000003;
    public static final int attr_set29_index4 = 0x00000004;
    public static final int attr_set29_index5 = 0x00000005;
    public static final int attr_set29_index6 = 0x00000006;
    public static final int attr_set29_index7 = 0x00000007;
    /**
     * Three entries, every one starting with 0x0101, read through indices 0 to 2.
     */
    public static final int[] styleable_set30 = new int[]{
            0x01010002,
            0x010100f2,
            0x0101014f
    };
    public static final int attr_set30_index0 = 0x00000000;
    public static final int attr_set30_index1 = 0x00000001;
    public static final int attr_set30_index2 = 0x00000002;
    /**
     * Twenty-six entries. Positions 0 to 22 hold the consecutive values 0x7f0404f2 to 0x7f040508,
     * then 0x7f040509 is skipped. So position 23 holds 0x7f04050a, and the last, position 25,
     * holds 0x7f04050c.
     */
    public static final int[] styleable_set31 = new int[]{
            0x7f0404f2,
            0x7f0404f3,
            0x7f0404f4,
            0x7f0404f5,
            0x7f0404f6,
            0x7f0404f7,
            0x7f0404f8,
            0x7f0404f9,
            0x7f0404fa,
            0x7f0404fb,
            0x7f0404fc,
            0x7f0404fd,
            0x7f0404fe,
            0x7f0404ff,
            0x7f040500,
            0x7f040501,
            0x7f040502,
            0x7f040503,
            0x7f040504,
            0x7f040505,
            0x7f040506,
            0x7f040507,
            0x7f040508,
            0x7f04050a,
            0x7f04050b,
            0x7f04050c
    };
    public static final int attr_set31_index0 = 0x00000000;
    public static final int attr_set31_index1 = 0x00000001;
    public static final int attr_set31_index2 = 0x00000002;
    public static final int attr_set31_index3 = 0x00000003;
    public static final int attr_set31_index4 = 0x00000004;
    public static final int attr_set31_index5 = 0x00000005;
    public static final int attr_set31_index6 = 0x00000006;
    public static final int attr_set31_index7 = 0x00000007;
    public static final int attr_set31_index8 = 0x00000008;
    public static final int attr_set31_index9 = 0x00000009;
    public static final int attr_set31_index10 = 0x0000000a;
    public static final int attr_set31_index11 = 0x0000000b;
    public static final int attr_set31_index12 = 0x0000000c;
    public static final int attr_set31_index13 = 0x0000000d;
    public static final int attr_set31_index14 = 0x0000000e;
    public static final int attr_set31_index15 = 0x0000000f;
    public static final int attr_set31_index16 = 0x00000010;
    public static final int attr_set31_index17 = 0x00000011;
    public static final int attr_set31_index18 = 0x00000012;
    public static final int attr_set31_index19 = 0x00000013;
    public static final int attr_set31_index20 = 0x00000014;
    public static final int attr_set31_index21 = 0x00000015;
    public static final int attr_set31_index22 = 0x00000016;
    public static final int attr_set31_index23 = 0x00000017;
    public static final int attr_set31_index24 = 0x00000018;
    public static final int attr_set31_index25 = 0x00000019;
    /**
     * Sixteen entries, with constants for positions 0 to 10, 12 and 14. Positions 11, 13 and 15
     * hold 0x01010585, 0x7f04022e and 0x7f040534 and have no name. attr_set32_index12 reads
     * 0x7f040225 and attr_set32_index14 reads 0x7f040511.
     */
    public static final int[] styleable_set32 = new int[]{
            0x01010095,
            0x01010096,
            0x01010097,
            0x01010098,
            0x0101009a,
            0x0101009b,
            0x01010161,
            0x01010162,
            0x01010163,
            0x01010164,
            0x010103ac,
            0x01010585,
            0x7f040225,
            0x7f04022e,
            0x7f040511,
            0x7f040534
    };
    public static final int attr_set32_index0 = 0x00000000;
    public static final int attr_set32_index1 = 0x00000001;
    public static final int attr_set32_index2 = 0x00000002;
    public static final int attr_set32_index3 = 0x00000003;
    public static final int attr_set32_index4 = 0x00000004;
    public static final int attr_set32_index5 = 0x00000005;
    public static final int attr_set32_index6 = 0x00000006;
    public static final int attr_set32_index7 = 0x00000007;
    public static final int attr_set32_index8 = 0x00000008;
    public static final int attr_set32_index9 = 0x00000009;
    public static final int attr_set32_index10 = 0x0000000a;
    public static final int attr_set32_index12 = 0x0000000c;
    public static final int attr_set32_index14 = 0x0000000e;
    /**
     * One entry, 0x7f040532, reached only with index 0.
     */
    public static final int[] styleable_set33 = new int[]{
            0x7f040532
    };
    public static final int attr_set33_index0 = 0x00000000;
    /**
     * The largest set, with sixty-five entries. Constants cover positions 0 to 54 and 57 to 64.
     * Positions 55 and 56 hold 0x7f040446 and 0x7f040449 and have no name, as in several other
     * sets.
     */
    public static final int[] styleable_set34 = new int[]{
            0x0101000e,
            0x0101009a,
            0x0101011f,
            0x0101013f,
            0x01010150,
            0x7f0400ab,
            0x7f0400ac,
            0x7f0400ad,
            0x7f0400ae,
            0x7f0400af,
            0x7f0400b0,
            0x7f0400b1,
            0x7f0400b2,
            0x7f0400b3,
            0x7f0400b4,
            0x7f0400b5,
            0x7f040179,
            0x7f04017a,
            0x7f04017b,
            0x7f04017c,
            0x7f04017d,
            0x7f04017e,
            0x7f0401df,
            0x7f0401e0,
            0x7f0401e1,
            0x7f0401e2,
            0x7f0401e3,
            0x7f0401e4,
            0x7f0401e9,
            0x7f0401ea,
            0x7f0401eb,
            0x7f0401ec,
            0x7f0401ed,
            0x7f0401ee,
            0x7f0401ef,
            0x7f0401f2,
            0x7f040240,
            0x7f040241,
            0x7f040242,
            0x7f040243,
            0x7f040248,
            0x7f040249,
            0x7f04024a,
            0x7f04024b,
            0x7f0403d8,
            0x7f0403d9,
            0x7f0403da,
            0x7f0403db,
            0x7f0403dc,
            0x7f0403e5,
            0x7f0403e6,
            0x7f0403e7,
            0x7f0403ef,
            0x7f0403f0,
            0x7f0403f1,
            0x7f040446,
            0x7f040449,
            0x7f0404c7,
            0x7f0404c8,
            0x7f0404c9,
            0x7f0404ca,
            0x7f0404cb,
            0x7f0404e5,
            0x7f0404e6,
            0x7f0404e7
    };
    public static final int attr_set34_index0 = 0x00000000;
    public static final int attr_set34_index1 = 0x00000001;
    public static final int attr_set34_index2 = 0x00000002;
    public static final int attr_set34_index3 = 0x00000003;
    public static final int attr_set34_index4 = 0x00000004;
    public static final int attr_set34_index5 = 0x00000005;
    public static final int attr_set34_index6 = 0x00000006;
    public static final int attr_set34_index7 = 0x00000007;
    public static final int attr_set34_index8 = 0x00000008;
    public static final int attr_set34_index9 = 0x00000009;
    public static final int attr_set34_index10 = 0x0000000a;
    public static final int attr_set34_index11 = 0x0000000b;
    public static final int attr_set34_index12 = 0x0000000c;
    public static final int attr_set34_index13 = 0x0000000d;
    public static final int attr_set34_index14 = 0x0000000e;
    public static final int attr_set34_index15 = 0x0000000f;
    public static final int attr_set34_index16 = 0x00000010;
    public static final int attr_set34_index17 = 0x00000011;
    public static final int attr_set34_index18 = 0x00000012;
    public static final int attr_set34_index19 = 0x00000013;
    public static final int attr_set34_index20 = 0x00000014;
    public static final int attr_set34_index21 = 0x00000015;
    public static final int attr_set34_index22 = 0x00000016;
    public static final int attr_set34_index23 = 0x00000017;
    public static final int attr_set34_index24 = 0x00000018;
    public static final int attr_set34_index25 = 0x00000019;
    public static final int attr_set34_index26 = 0x0000001a;
    public static final int attr_set34_index27 = 0x0000001b;
    public static final int attr_set34_index28 = 0x0000001c;
    public static final int attr_set34_index29 = 0x0000001d;
    public static final int attr_set34_index30 = 0x0000001e;
    public static final int attr_set34_index31 = 0x0000001f;
    public static final int attr_set34_index32 = 0x00000020;
    public static final int attr_set34_index33 = 0x00000021;
    public static final int attr_set34_index34 = 0x00000022;
    public static final int attr_set34_index35 = 0x00000023;
    public static final int attr_set34_index36 = 0x00000024;
    public static final int attr_set34_index37 = 0x00000025;
    public static final int attr_set34_index38 = 0x00000026;
    public static final int attr_set34_index39 = 0x00000027;
    public static final int attr_set34_index40 = 0x00000028;
    public static final int attr_set34_index41 = 0x00000029;
    public static final int attr_set34_index42 = 0x0000002a;
    public static final int attr_set34_index43 = 0x0000002b;
    public static final int attr_set34_index44 = 0x0000002c;
    public static final int attr_set34_index45 = 0x0000002d;
    public static final int attr_set34_index46 = 0x0000002e;
    public static final int attr_set34_index47 = 0x0000002f;
    public static final int attr_set34_index48 = 0x00000030;
    public static final int attr_set34_index49 = 0x00000031;
    public static final int attr_set34_index50 = 0x00000032;
    public static final int attr_set34_index51 = 0x00000033;
    public static final int attr_set34_index52 = 0x00000034;
    public static final int attr_set34_index53 = 0x00000035;
    public static final int attr_set34_index54 = 0x00000036;
    /**
     * The names resume at 57 after the unnamed pair. attr_set34_index57 reads 0x7f0404c7, and the
     * last constant, attr_set34_index64 (0x40), reads the final entry, 0x7f0404e7.
     */
    public static final int attr_set34_index57 = 0x00000039;
    public static final int attr_set34_index58 = 0x0000003a;
    public static final int attr_set34_index59 = 0x0000003b;
    public static final int attr_set34_index60 = 0x0000003c;
    public static final int attr_set34_index61 = 0x0000003d;
    public static final int attr_set34_index62 = 0x0000003e;
    public static final int attr_set34_index63 = 0x0000003f;
    public static final int attr_set34_index64 = 0x00000040;
    /**
     * Three entries. Its first value, 0x01010034, also opens styleable_set5 and styleable_set23,
     * each time at position 0.
     */
    public static final int[] styleable_set35 = new int[]{
            0x01010034,
            0x7f0401e6,
            0x7f0401e7
    };
    public static final int attr_set35_index0 = 0x00000000;
    public static final int attr_set35_index1 = 0x00000001;
    public static final int attr_set35_index2 = 0x00000002;
}
