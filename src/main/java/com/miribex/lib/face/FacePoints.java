/*
 * Exposes a flat landmark float array as separate two-float points, where point k is the pair
 * stored at elements 2k and 2k+1. A caller first passes the whole array to setPoints, which keeps
 * the reference. It then asks for a point through the index-based getPoint dispatcher or through
 * one of the numbered getters that the dispatcher forwards to. Each numbered getter allocates its
 * own two-element buffer once and refills it from the current landmark array on every call, so
 * every caller of that getter receives the same array instance. Indices 0 through 106 are served,
 * which reads the first 214 floats.
 */
package com.miribex.lib.face;

/**
 * @description 人脸点
 * <p>
 */
public class FacePoints {
    /**
     * Landmark array stored by setPoints and read by every numbered getter. It is kept as the
     * caller's reference, so changes the caller makes to that array show up in the next getter
     * call. It stays null until setPoints runs, and while it is null any getter throws
     * NullPointerException when it reads from it. Its length must reach 2k+2 for point k to be
     * readable.
     */
    private float[] mPoints;
    /**
     * Output buffer for point 0, created on the first getPoint0 call and reused afterwards. The
     * same pattern holds for every mPointN field below: one two-float array per index, overwritten
     * in place on each read.
     */
    private float[] mPoint0;
    private float[] mPoint1;
    private float[] mPoint2;
    private float[] mPoint3;
    private float[] mPoint4;
    private float[] mPoint5;
    private float[] mPoint6;
    private float[] mPoint7;
    private float[] mPoint8;
    private float[] mPoint9;
    private float[] mPoint10;
    private float[] mPoint11;
    private float[] mPoint12;
    private float[] mPoint13;
    private float[] mPoint14;
    private float[] mPoint15;
    private float[] mPoint16;
    private float[] mPoint17;
    private float[] mPoint18;
    private float[] mPoint19;
    private float[] mPoint20;
    private float[] mPoint21;
    private float[] mPoint22;
    private float[] mPoint23;
    private float[] mPoint24;
    private float[] mPoint25;
    private float[] mPoint26;
    private float[] mPoint27;
    private float[] mPoint28;
    private float[] mPoint29;
    private float[] mPoint30;
    private float[] mPoint31;
    private float[] mPoint32;
    private float[] mPoint33;
    private float[] mPoint34;
    private float[] mPoint35;
    private float[] mPoint36;
    private float[] mPoint37;
    private float[] mPoint38;
    private float[] mPoint39;
    private float[] mPoint40;
    private float[] mPoint41;
    private float[] mPoint42;
    private float[] mPoint43;
    private float[] mPoint44;
    private float[] mPoint45;
    private float[] mPoint46;
    private float[] mPoint47;
    private float[] mPoint48;
    private float[] mPoint49;
    private float[] mPoint50;
    private float[] mPoint51;
    /**
     * Buffer for point 53. It is filled from elements 106 and 107, because point k always lives at
     * 2k and 2k+1.
     */
    private float[] mPoint52;
    private float[] mPoint53;
    private float[] mPoint54;
    private float[] mPoint55;
    private float[] mPoint56;
    private float[] mPoint57;
    private float[] mPoint58;
    private float[] mPoint59;
    private float[] mPoint60;
    private float[] mPoint61;
    private float[] mPoint62;
    private float[] mPoint63;
    private float[] mPoint64;
    private float[] mPoint65;
    private float[] mPoint66;
    private float[] mPoint67;
    private float[] mPoint68;
    private float[] mPoint69;
    private float[] mPoint70;
    private float[] mPoint71;
    private float[] mPoint72;
    private float[] mPoint73;
    private float[] mPoint74;
    private float[] mPoint75;
    private float[] mPoint76;
    private float[] mPoint77;
    private float[] mPoint78;
    private float[] mPoint79;
    private float[] mPoint80;
    private float[] mPoint81;
    private float[] mPoint82;
    private float[] mPoint83;
    private float[] mPoint84;
    private float[] mPoint85;
    private float[] mPoint86;
    private float[] mPoint87;
    private float[] mPoint88;
    private float[] mPoint89;
    private float[] mPoint90;
    private float[] mPoint91;
    private float[] mPoint92;
    private float[] mPoint93;
    private float[] mPoint94;
    private float[] mPoint95;
    private float[] mPoint96;
    private float[] mPoint97;
    private float[] mPoint98;
    private float[] mPoint99;
    private float[] mPoint100;
    private float[] mPoint101;
    private float[] mPoint102;
    private float[] mPoint103;
    private float[] mPoint104;
    private float[] mPoint105;
    /**
     * Last buffer, for point 106, filled from elements 212 and 213. This is the highest index any
     * getter reads, so a 214-float array is enough for every point.
     */
    private float[] mPoint106;

    /**
     * Maps a numeric index to the matching numbered getter and returns that getter's shared
     * buffer. For example, getPoint(3) calls getPoint3, which copies elements 6 and 7 into
     * mPoint3. Indices outside 0..106, including negatives, return null and never touch the
     * landmark array.
     */
    public float[] getPoint(int index) {
        // Null is the result for any index that no case handles, so callers must check for null
        // before reading a coordinate.
        float[] point = null;
        // Each case N forwards to getPointN with no arithmetic here. The offset 2N is built into
        // each getter, so adding a point means adding a field, a getter and a case in step.
        switch (index) {
            // Index 0 reads the first pair, elements 0 and 1, so even the lowest index needs a
            // landmark array of at least two floats.
            case 0:
                point = getPoint0();
                break;
            case 1:
                point = getPoint1();
                break;
            case 2:
                point = getPoint2();
                break;
            case 3:
                point = getPoint3();
                break;
            case 4:
                point = getPoint4();
                break;
            case 5:
                point = getPoint5();
                break;
            case 6:
                point = getPoint6();
                break;
            case 7:
                point = getPoint7();
                break;
            case 8:
                point = getPoint8();
                break;
            case 9:
                point = getPoint9();
                break;
            case 10:
                point = getPoint10();
                break;
            case 11:
                point = getPoint11();
                break;
            case 12:
                point = getPoint12();
                break;
            case 13:
                point = getPoint13();
                break;
            case 14:
                point = getPoint14();
                break;
            case 15:
                point = getPoint15();
                break;
            case 16:
                point = getPoint16();
                break;
            case 17:
                point = getPoint17();
                break;
            case 18:
                point = getPoint18();
                break;
            case 19:
                point = getPoint19();
                break;
            case 20:
                point = getPoint20();
                break;
            case 21:
                point = getPoint21();
                break;
            case 22:
                point = getPoint22();
                break;
            case 23:
                point = getPoint23();
                break;
            case 24:
                point = getPoint24();
                break;
            case 25:
                point = getPoint25();
                break;
            case 26:
                point = getPoint26();
                break;
            case 27:
                point = getPoint27();
                break;
            case 28:
                point = getPoint28();
                break;
            case 29:
                point = getPoint29();
                break;
            case 30:
                point = getPoint30();
                break;
            case 31:
                point = getPoint31();
                break;
            case 32:
                point = getPoint32();
                break;
            case 33:
                point = getPoint33();
                break;
            case 34:
                point = getPoint34();
                break;
            case 35:
                point = getPoint35();
                break;
            case 36:
                point = getPoint36();
                break;
            case 37:
                point = getPoint37();
                break;
            case 38:
                point = getPoint38();
                break;
            case 39:
                point = getPoint39();
                break;
            case 40:
                point = getPoint40();
                break;
            case 41:
                point = getPoint41();
                break;
            case 42:
                point = getPoint42();
                break;
            case 43:
                point = getPoint43();
                break;
            case 44:
                point = getPoint44();
                break;
            case 45:
                point = getPoint45();
                break;
            case 46:
                point = getPoint46();
                break;
            case 47:
                point = getPoint47();
                break;
            case 48:
                point = getPoint48();
                break;
            case 49:
                point = getPoint49();
                break;
            // Index 50 reads elements 100 and 101 through getPoint50, so the array must hold at
            // least 102 floats here.
            case 50:
                point = getPoint50();
                break;
            case 51:
                point = getPoint51();
                break;
            case 52:
                point = getPoint52();
                break;
            case 53:
                point = getPoint53();
                break;
            case 54:
                point = getPoint54();
                break;
            case 55:
                point = getPoint55();
                break;
            case 56:
                point = getPoint56();
                break;
            case 57:
                point = getPoint57();
                break;
            case 58:
                point = getPoint58();
                break;
            case 59:
                point = getPoint59();
                break;
            case 60:
                point = getPoint60();
                break;
            case 61:
                point = getPoint61();
                break;
            case 62:
                point = getPoint62();
                break;
            case 63:
                point = getPoint63();
                break;
            case 64:
                point = getPoint64();
                break;
            case 65:
                point = getPoint65();
                break;
            case 66:
                point = getPoint66();
                break;
            case 67:
                point = getPoint67();
                break;
            case 68:
                point = getPoint68();
                break;
            case 69:
                point = getPoint69();
                break;
            case 70:
                point = getPoint70();
                break;
            case 71:
                point = getPoint71();
                break;
            case 72:
                point = getPoint72();
                break;
            case 73:
                point = getPoint73();
                break;
            case 74:
                point = getPoint74();
                break;
            case 75:
                point = getPoint75();
                break;
            case 76:
                point = getPoint76();
                break;
            case 77:
                point = getPoint77();
                break;
            case 78:
                point = getPoint78();
                break;
            case 79:
                point = getPoint79();
                break;
            case 80:
                point = getPoint80();
                break;
            case 81:
                point = getPoint81();
                break;
            case 82:
                point = getPoint82();
                break;
            case 83:
                point = getPoint83();
                break;
            case 84:
                point = getPoint84();
                break;
            case 85:
                point = getPoint85();
                break;
            case 86:
                point = getPoint86();
                break;
            case 87:
                point = getPoint87();
                break;
            case 88:
                point = getPoint88();
                break;
            case 89:
                point = getPoint89();
                break;
            case 90:
                point = getPoint90();
                break;
            case 91:
                point = getPoint91();
                break;
            case 92:
                point = getPoint92();
                break;
            case 93:
                point = getPoint93();
                break;
            case 94:
                point = getPoint94();
                break;
            case 95:
                point = getPoint95();
                break;
            case 96:
                point = getPoint96();
                break;
            case 97:
                point = getPoint97();
                break;
            case 98:
                point = getPoint98();
                break;
            case 99:
                point = getPoint99();
                break;
            case 100:
                point = getPoint100();
                break;
            case 101:
                point = getPoint101();
                break;
            case 102:
                point = getPoint102();
                break;
            case 103:
                point = getPoint103();
                break;
            case 104:
                point = getPoint104();
                break;
            case 105:
                point = getPoint105();
                break;
            // Index 106 is the highest case and needs elements 212 and 213, so the array must hold
            // at least 214 floats.
            case 106:
                point = getPoint106();
                break;
            // Index 107 or above, or any negative index, falls here and leaves point null, with no
            // exception and no array access.
            default:
                break;
        }
        // The returned array is the getter's cached field, not a new copy. A second getPoint call
        // with the same index overwrites the values a caller may still be holding.
        return point;
    }

    /**
     * Stores the landmark array that every later getter call reads from. It must be called before
     * any point is requested, or the getters throw NullPointerException. Calling it again swaps
     * the source, and the next getter call refills the existing buffers from the new array without
     * reallocating them.
     */
    public void setPoints(float[] faceLandmarks) {
        // Only the reference is kept, so the caller and this object read and write the same float
        // storage.
        mPoints = faceLandmarks;
    }

    /**
     * Returns point 0 as the first pair of the landmark array. For mPoints = {12.5, 40.0, …} it
     * returns {12.5, 40.0}. It is the pattern every numbered getter follows, differing only in the
     * offset.
     */
    public float[] getPoint0() {
        // Allocation happens once per index, so repeated calls do not create new arrays.
        // Concurrent first calls from two threads can each allocate before the field is set.
        if (mPoint0 == null) {
            mPoint0 = new float[2];
        }
        // Values are copied on every call, not only on allocation, so the buffer always reflects
        // the landmark array's current contents.
        mPoint0[0] = mPoints[0];
        mPoint0[1] = mPoints[1];
        // The cached field itself is returned, so the caller holds a live view that the next
        // getPoint0 call overwrites.
        return mPoint0;
    }

    /**
     * Point 1 starts at offset 2: elements 2 and 3 are copied.
     */
    public float[] getPoint1() {
        if (mPoint1 == null) {
            mPoint1 = new float[2];
        }
        mPoint1[0] = mPoints[2];
        mPoint1[1] = mPoints[3];
        return mPoint1;
    }

    public float[] getPoint2() {
        if (mPoint2 == null) {
            mPoint2 = new float[2];
        }
        mPoint2[0] = mPoints[4];
        mPoint2[1] = mPoints[5];
        return mPoint2;
    }

    /**
     * Point 3 reads elements 6 and 7, so the pair offset is 3×2 = 6.
     */
    public float[] getPoint3() {
        if (mPoint3 == null) {
            mPoint3 = new float[2];
        }
        mPoint3[0] = mPoints[6];
        mPoint3[1] = mPoints[7];
        return mPoint3;
    }

    public float[] getPoint4() {
        if (mPoint4 == null) {
            mPoint4 = new float[2];
        }
        mPoint4[0] = mPoints[8];
        mPoint4[1] = mPoints[9];
        return mPoint4;
    }

    public float[] getPoint5() {
        if (mPoint5 == null) {
            mPoint5 = new float[2];
        }
        mPoint5[0] = mPoints[10];
        mPoint5[1] = mPoints[11];
        return mPoint5;
    }

    /**
     * Point 6 reads elements 12 and 13. An array shorter than 14 floats throws
     * ArrayIndexOutOfBoundsException on the second read.
     */
    public float[] getPoint6() {
        if (mPoint6 == null) {
            mPoint6 = new float[2];
        }
        mPoint6[0] = mPoints[12];
        mPoint6[1] = mPoints[13];
        return mPoint6;
    }

    public float[] getPoint7() {
        if (mPoint7 == null) {
            mPoint7 = new float[2];
        }
        mPoint7[0] = mPoints[14];
        mPoint7[1] = mPoints[15];
        return mPoint7;
    }

    public float[] getPoint8() {
        if (mPoint8 == null) {
            mPoint8 = new float[2];
        }
        mPoint8[0] = mPoints[16];
        mPoint8[1] = mPoints[17];
        return mPoint8;
    }

    public float[] getPoint9() {
        if (mPoint9 == null) {
            mPoint9 = new float[2];
        }
        mPoint9[0] = mPoints[18];
        mPoint9[1] = mPoints[19];
        return mPoint9;
    }

    /**
     * Point 10 reads offsets 20 and 21, following the 2k rule.
     */
    public float[] getPoint10() {
        if (mPoint10 == null) {
            mPoint10 = new float[2];
        }
        mPoint10[0] = mPoints[20];
        mPoint10[1] = mPoints[21];
        return mPoint10;
    }

    public float[] getPoint11() {
        if (mPoint11 == null) {
            mPoint11 = new float[2];
        }
        mPoint11[0] = mPoints[22];
        mPoint11[1] = mPoints[23];
        return mPoint11;
    }

    public float[] getPoint12() {
        if (mPoint12 == null) {
            mPoint12 = new float[2];
        }
        mPoint12[0] = mPoints[24];
        mPoint12[1] = mPoints[25];
        return mPoint12;
    }

    public float[] getPoint13() {
        if (mPoint13 == null) {
            mPoint13 = new float[2];
        }
        mPoint13[0] = mPoints[26];
        mPoint13[1] = mPoints[27];
        return mPoint13;
    }

    public float[] getPoint14() {
        if (mPoint14 == null) {
            mPoint14 = new float[2];
        }
        mPoint14[0] = mPoints[28];
        mPoint14[1] = mPoints[29];
        return mPoint14;
    }

    public float[] getPoint15() {
        if (mPoint15 == null) {
            mPoint15 = new float[2];
        }
        mPoint15[0] = mPoints[30];
        mPoint15[1] = mPoints[31];
        return mPoint15;
    }

    /**
     * Point 16 reads elements 32 and 33, so the array must hold at least 34 floats.
     */
    public float[] getPoint16() {
        if (mPoint16 == null) {
            mPoint16 = new float[2];
        }
        mPoint16[0] = mPoints[32];
        mPoint16[1] = mPoints[33];
        return mPoint16;
    }

    public float[] getPoint17() {
        if (mPoint17 == null) {
            mPoint17 = new float[2];
        }
        mPoint17[0] = mPoints[34];
        mPoint17[1] = mPoints[35];
        return mPoint17;
    }

    public float[] getPoint18() {
        if (mPoint18 == null) {
            mPoint18 = new float[2];
        }
        mPoint18[0] = mPoints[36];
        mPoint18[1] = mPoints[37];
        return mPoint18;
    }

    public float[] getPoint19() {
        if (mPoint19 == null) {
            mPoint19 = new float[2];
        }
        mPoint19[0] = mPoints[38];
        mPoint19[1] = mPoints[39];
        return mPoint19;
    }

    /**
     * Point 20 copies elements 40 and 41 into its own buffer, independent of every other index's
     * buffer.
     */
    public float[] getPoint20() {
        if (mPoint20 == null) {
            mPoint20 = new float[2];
        }
        mPoint20[0] = mPoints[40];
        mPoint20[1] = mPoints[41];
        return mPoint20;
    }

    public float[] getPoint21() {
        if (mPoint21 == null) {
            mPoint21 = new float[2];
        }
        mPoint21[0] = mPoints[42];
        mPoint21[1] = mPoints[43];
        return mPoint21;
    }

    public float[] getPoint22() {
        if (mPoint22 == null) {
            mPoint22 = new float[2];
        }
        mPoint22[0] = mPoints[44];
        mPoint22[1] = mPoints[45];
        return mPoint22;
    }

    public float[] getPoint23() {
        if (mPoint23 == null) {
            mPoint23 = new float[2];
        }
        mPoint23[0] = mPoints[46];
        mPoint23[1] = mPoints[47];
        return mPoint23;
    }

    public float[] getPoint24() {
        if (mPoint24 == null) {
            mPoint24 = new float[2];
        }
        mPoint24[0] = mPoints[48];
        mPoint24[1] = mPoints[49];
        return mPoint24;
    }

    public float[] getPoint25() {
        if (mPoint25 == null) {
            mPoint25 = new float[2];
        }
        mPoint25[0] = mPoints[50];
        mPoint25[1] = mPoints[51];
        return mPoint25;
    }

    /**
     * Point 26 reads offset 52 and 53. If the first read succeeds and the second fails, mPoint26
     * keeps a half-updated pair.
     */
    public float[] getPoint26() {
        if (mPoint26 == null) {
            mPoint26 = new float[2];
        }
        mPoint26[0] = mPoints[52];
        mPoint26[1] = mPoints[53];
        return mPoint26;
    }

    public float[] getPoint27() {
        if (mPoint27 == null) {
            mPoint27 = new float[2];
        }
        mPoint27[0] = mPoints[54];
        mPoint27[1] = mPoints[55];
        return mPoint27;
    }

    public float[] getPoint28() {
        if (mPoint28 == null) {
            mPoint28 = new float[2];
        }
        mPoint28[0] = mPoints[56];
        mPoint28[1] = mPoints[57];
        return mPoint28;
    }

    public float[] getPoint29() {
        if (mPoint29 == null) {
            mPoint29 = new float[2];
        }
        mPoint29[0] = mPoints[58];
        mPoint29[1] = mPoints[59];
        return mPoint29;
    }

    public float[] getPoint30() {
        if (mPoint30 == null) {
            mPoint30 = new float[2];
        }
        mPoint30[0] = mPoints[60];
        mPoint30[1] = mPoints[61];
        return mPoint30;
    }

    public float[] getPoint31() {
        if (mPoint31 == null) {
            mPoint31 = new float[2];
        }
        mPoint31[0] = mPoints[62];
        mPoint31[1] = mPoints[63];
        return mPoint31;
    }

    /**
     * Point 32 reads elements 64 and 65.
     */
    public float[] getPoint32() {
        if (mPoint32 == null) {
            mPoint32 = new float[2];
        }
        mPoint32[0] = mPoints[64];
        mPoint32[1] = mPoints[65];
        return mPoint32;
    }

    public float[] getPoint33() {
        if (mPoint33 == null) {
            mPoint33 = new float[2];
        }
        mPoint33[0] = mPoints[66];
        mPoint33[1] = mPoints[67];
        return mPoint33;
    }

    public float[] getPoint34() {
        if (mPoint34 == null) {
            mPoint34 = new float[2];
        }
        mPoint34[0] = mPoints[68];
        mPoint34[1] = mPoints[69];
        return mPoint34;
    }

    public float[] getPoint35() {
        if (mPoint35 == null) {
            mPoint35 = new float[2];
        }
        mPoint35[0] = mPoints[70];
        mPoint35[1] = mPoints[71];
        return mPoint35;
    }

    public float[] getPoint36() {
        if (mPoint36 == null) {
            mPoint36 = new float[2];
        }
        mPoint36[0] = mPoints[72];
        mPoint36[1] = mPoints[73];
        return mPoint36;
    }

    public float[] getPoint37() {
        if (mPoint37 == null) {
            mPoint37 = new float[2];
        }
        mPoint37[0] = mPoints[74];
        mPoint37[1] = mPoints[75];
        return mPoint37;
    }

    public float[] getPoint38() {
        if (mPoint38 == null) {
            mPoint38 = new float[2];
        }
        mPoint38[0] = mPoints[76];
        mPoint38[1] = mPoints[77];
        return mPoint38;
    }

    public float[] getPoint39() {
        if (mPoint39 == null) {
            mPoint39 = new float[2];
        }
        mPoint39[0] = mPoints[78];
        mPoint39[1] = mPoints[79];
        return mPoint39;
    }

    /**
     * Point 40 uses elements 80 and 81. An array of exactly 81 floats throws on element 81 after
     * element 80 has already been written.
     */
    public float[] getPoint40() {
        if (mPoint40 == null) {
            mPoint40 = new float[2];
        }
        mPoint40[0] = mPoints[80];
        mPoint40[1] = mPoints[81];
        return mPoint40;
    }

    public float[] getPoint41() {
        if (mPoint41 == null) {
            mPoint41 = new float[2];
        }
        mPoint41[0] = mPoints[82];
        mPoint41[1] = mPoints[83];
        return mPoint41;
    }

    public float[] getPoint42() {
        if (mPoint42 == null) {
            mPoint42 = new float[2];
        }
        mPoint42[0] = mPoints[84];
        mPoint42[1] = mPoints[85];
        return mPoint42;
    }

    public float[] getPoint43() {
        if (mPoint43 == null) {
            mPoint43 = new float[2];
        }
        mPoint43[0] = mPoints[86];
        mPoint43[1] = mPoints[87];
        return mPoint43;
    }

    public float[] getPoint44() {
        if (mPoint44 == null) {
            mPoint44 = new float[2];
        }
        mPoint44[0] = mPoints[88];
        mPoint44[1] = mPoints[89];
        return mPoint44;
    }

    public float[] getPoint45() {
        if (mPoint45 == null) {
            mPoint45 = new float[2];
        }
        mPoint45[0] = mPoints[90];
        mPoint45[1] = mPoints[91];
        return mPoint45;
    }

    /**
     * Point 46 reads elements 92 and 93.
     */
    public float[] getPoint46() {
        if (mPoint46 == null) {
            mPoint46 = new float[2];
        }
        mPoint46[0] = mPoints[92];
        mPoint46[1] = mPoints[93];
        return mPoint46;
    }

    public float[] getPoint47() {
        if (mPoint47 == null) {
            mPoint47 = new float[2];
        }
        mPoint47[0] = mPoints[94];
        mPoint47[1] = mPoints[95];
        return mPoint47;
    }

    public float[] getPoint48() {
        if (mPoint48 == null) {
            mPoint48 = new float[2];
        }
        mPoint48[0] = mPoints[96];
        mPoint48[1] = mPoints[97];
        return mPoint48;
    }

    public float[] getPoint49() {
        if (mPoint49 == null) {
            mPoint49 = new float[2];
        }
        mPoint49[0] = mPoints[98];
        mPoint49[1] = mPoints[99];
        return mPoint49;
    }

    /**
     * Point 50 reads elements 100 and 101, which is the midpoint of the 214-float layout.
     */
    public float[] getPoint50() {
        if (mPoint50 == null) {
            mPoint50 = new float[2];
        }
        mPoint50[0] = mPoints[100];
        mPoint50[1] = mPoints[101];
        return mPoint50;
    }

    public float[] getPoint51() {
        if (mPoint51 == null) {
            mPoint51 = new float[2];
        }
        mPoint51[0] = mPoints[102];
        mPoint51[1] = mPoints[103];
        return mPoint51;
    }

    public float[] getPoint52() {
        if (mPoint52 == null) {
            mPoint52 = new float[2];
        }
        mPoint52[0] = mPoints[104];
        mPoint52[1] = mPoints[105];
        return mPoint52;
    }

    public float[] getPoint53() {
        if (mPoint53 == null) {
            mPoint53 = new float[2];
        }
        mPoint53[0] = mPoints[106];
        mPoint53[1] = mPoints[107];
        return mPoint53;
    }

    public float[] getPoint54() {
        if (mPoint54 == null) {
            mPoint54 = new float[2];
        }
        mPoint54[0] = mPoints[108];
        mPoint54[1] = mPoints[109];
        return mPoint54;
    }

    public float[] getPoint55() {
        if (mPoint55 == null) {
            mPoint55 = new float[2];
        }
        mPoint55[0] = mPoints[110];
        mPoint55[1] = mPoints[111];
        return mPoint55;
    }

    /**
     * Point 56 copies elements 112 and 113 into mPoint56.
     */
    public float[] getPoint56() {
        if (mPoint56 == null) {
            mPoint56 = new float[2];
        }
        mPoint56[0] = mPoints[112];
        mPoint56[1] = mPoints[113];
        return mPoint56;
    }

    public float[] getPoint57() {
        if (mPoint57 == null) {
            mPoint57 = new float[2];
        }
        mPoint57[0] = mPoints[114];
        mPoint57[1] = mPoints[115];
        return mPoint57;
    }

    public float[] getPoint58() {
        if (mPoint58 == null) {
            mPoint58 = new float[2];
        }
        mPoint58[0] = mPoints[116];
        mPoint58[1] = mPoints[117];
        return mPoint58;
    }

    public float[] getPoint59() {
        if (mPoint59 == null) {
            mPoint59 = new float[2];
        }
        mPoint59[0] = mPoints[118];
        mPoint59[1] = mPoints[119];
        return mPoint59;
    }

    public float[] getPoint60() {
        if (mPoint60 == null) {
            mPoint60 = new float[2];
        }
        mPoint60[0] = mPoints[120];
        mPoint60[1] = mPoints[121];
        return mPoint60;
    }

    public float[] getPoint61() {
        if (mPoint61 == null) {
            mPoint61 = new float[2];
        }
        mPoint61[0] = mPoints[122];
        mPoint61[1] = mPoints[123];
        return mPoint61;
    }

    /**
     * Point 62 reads offsets 124 and 125, so a 126-float array is the minimum for this getter.
     */
    public float[] getPoint62() {
        if (mPoint62 == null) {
            mPoint62 = new float[2];
        }
        mPoint62[0] = mPoints[124];
        mPoint62[1] = mPoints[125];
        return mPoint62;
    }

    public float[] getPoint63() {
        if (mPoint63 == null) {
            mPoint63 = new float[2];
        }
        mPoint63[0] = mPoints[126];
        mPoint63[1] = mPoints[127];
        return mPoint63;
    }

    public float[] getPoint64() {
        if (mPoint64 == null) {
            mPoint64 = new float[2];
        }
        mPoint64[0] = mPoints[128];
        mPoint64[1] = mPoints[129];
        return mPoint64;
    }

    public float[] getPoint65() {
        if (mPoint65 == null) {
            mPoint65 = new float[2];
        }
        mPoint65[0] = mPoints[130];
        mPoint65[1] = mPoints[131];
        return mPoint65;
    }

    public float[] getPoint66() {
        if (mPoint66 == null) {
            mPoint66 = new float[2];
        }
        mPoint66[0] = mPoints[132];
        mPoint66[1] = mPoints[133];
        return mPoint66;
    }

    public float[] getPoint67() {
        if (mPoint67 == null) {
            mPoint67 = new float[2];
        }
        mPoint67[0] = mPoints[134];
        mPoint67[1] = mPoints[135];
        return mPoint67;
    }

    /**
     * Point 68 reads elements 136 and 137.
     */
    public float[] getPoint68() {
        if (mPoint68 == null) {
            mPoint68 = new float[2];
        }
        mPoint68[0] = mPoints[136];
        mPoint68[1] = mPoints[137];
        return mPoint68;
    }

    public float[] getPoint69() {
        if (mPoint69 == null) {
            mPoint69 = new float[2];
        }
        mPoint69[0] = mPoints[138];
        mPoint69[1] = mPoints[139];
        return mPoint69;
    }

    public float[] getPoint70() {
        if (mPoint70 == null) {
            mPoint70 = new float[2];
        }
        mPoint70[0] = mPoints[140];
        mPoint70[1] = mPoints[141];
        return mPoint70;
    }

    public float[] getPoint71() {
        if (mPoint71 == null) {
            mPoint71 = new float[2];
        }
        mPoint71[0] = mPoints[142];
        mPoint71[1] = mPoints[143];
        return mPoint71;
    }

    public float[] getPoint72() {
        if (mPoint72 == null) {
            mPoint72 = new float[2];
        }
        mPoint72[0] = mPoints[144];
        mPoint72[1] = mPoints[145];
        return mPoint72;
    }

    public float[] getPoint73() {
        if (mPoint73 == null) {
            mPoint73 = new float[2];
        }
        mPoint73[0] = mPoints[146];
        mPoint73[1] = mPoints[147];
        return mPoint73;
    }

    /**
     * Point 74 uses elements 148 and 149, that is 74 × 2 and 74 × 2 + 1.
     */
    public float[] getPoint74() {
        if (mPoint74 == null) {
            mPoint74 = new float[2];
        }
        mPoint74[0] = mPoints[148];
        mPoint74[1] = mPoints[149];
        return mPoint74;
    }

    public float[] getPoint75() {
        if (mPoint75 == null) {
            mPoint75 = new float[2];
        }
        mPoint75[0] = mPoints[150];
        mPoint75[1] = mPoints[151];
        return mPoint75;
    }

    public float[] getPoint76() {
        if (mPoint76 == null) {
            mPoint76 = new float[2];
        }
        mPoint76[0] = mPoints[152];
        mPoint76[1] = mPoints[153];
        return mPoint76;
    }

    public float[] getPoint77() {
        if (mPoint77 == null) {
            mPoint77 = new float[2];
        }
        mPoint77[0] = mPoints[154];
        mPoint77[1] = mPoints[155];
        return mPoint77;
    }

    public float[] getPoint78() {
        if (mPoint78 == null) {
            mPoint78 = new float[2];
        }
        mPoint78[0] = mPoints[156];
        mPoint78[1] = mPoints[157];
        return mPoint78;
    }

    public float[] getPoint79() {
        if (mPoint79 == null) {
            mPoint79 = new float[2];
        }
        mPoint79[0] = mPoints[158];
        mPoint79[1] = mPoints[159];
        return mPoint79;
    }

    /**
     * Point 80 reads elements 160 and 161. Holding the returned array across a setPoints call
     * shows the old values until this getter runs again.
     */
    public float[] getPoint80() {
        if (mPoint80 == null) {
            mPoint80 = new float[2];
        }
        mPoint80[0] = mPoints[160];
        mPoint80[1] = mPoints[161];
        return mPoint80;
    }

    public float[] getPoint81() {
        if (mPoint81 == null) {
            mPoint81 = new float[2];
        }
        mPoint81[0] = mPoints[162];
        mPoint81[1] = mPoints[163];
        return mPoint81;
    }

    public float[] getPoint82() {
        if (mPoint82 == null) {
            mPoint82 = new float[2];
        }
        mPoint82[0] = mPoints[164];
        mPoint82[1] = mPoints[165];
        return mPoint82;
    }

    public float[] getPoint83() {
        if (mPoint83 == null) {
            mPoint83 = new float[2];
        }
        mPoint83[0] = mPoints[166];
        mPoint83[1] = mPoints[167];
        return mPoint83;
    }

    public float[] getPoint84() {
        if (mPoint84 == null) {
            mPoint84 = new float[2];
        }
        mPoint84[0] = mPoints[168];
        mPoint84[1] = mPoints[169];
        return mPoint84;
    }

    public float[] getPoint85() {
        if (mPoint85 == null) {
            mPoint85 = new float[2];
        }
        mPoint85[0] = mPoints[170];
        mPoint85[1] = mPoints[171];
        return mPoint85;
    }

    /**
     * Point 86 reads offsets 172 and 173.
     */
    public float[] getPoint86() {
        if (mPoint86 == null) {
            mPoint86 = new float[2];
        }
        mPoint86[0] = mPoints[172];
        mPoint86[1] = mPoints[173];
        return mPoint86;
    }

    public float[] getPoint87() {
        if (mPoint87 == null) {
            mPoint87 = new float[2];
        }
        mPoint87[0] = mPoints[174];
        mPoint87[1] = mPoints[175];
        return mPoint87;
    }

    public float[] getPoint88() {
        if (mPoint88 == null) {
            mPoint88 = new float[2];
        }
        mPoint88[0] = mPoints[176];
        mPoint88[1] = mPoints[177];
        return mPoint88;
    }

    public float[] getPoint89() {
        if (mPoint89 == null) {
            mPoint89 = new float[2];
        }
        mPoint89[0] = mPoints[178];
        mPoint89[1] = mPoints[179];
        return mPoint89;
    }

    public float[] getPoint90() {
        if (mPoint90 == null) {
            mPoint90 = new float[2];
        }
        mPoint90[0] = mPoints[180];
        mPoint90[1] = mPoints[181];
        return mPoint90;
    }

    public float[] getPoint91() {
        if (mPoint91 == null) {
            mPoint91 = new float[2];
        }
        mPoint91[0] = mPoints[182];
        mPoint91[1] = mPoints[183];
        return mPoint91;
    }

    /**
     * Point 92 reads elements 184 and 185, so the array needs at least 186 floats.
     */
    public float[] getPoint92() {
        if (mPoint92 == null) {
            mPoint92 = new float[2];
        }
        mPoint92[0] = mPoints[184];
        mPoint92[1] = mPoints[185];
        return mPoint92;
    }

    public float[] getPoint93() {
        if (mPoint93 == null) {
            mPoint93 = new float[2];
        }
        mPoint93[0] = mPoints[186];
        mPoint93[1] = mPoints[187];
        return mPoint93;
    }

    public float[] getPoint94() {
        if (mPoint94 == null) {
            mPoint94 = new float[2];
        }
        mPoint94[0] = mPoints[188];
        mPoint94[1] = mPoints[189];
        return mPoint94;
    }

    public float[] getPoint95() {
        if (mPoint95 == null) {
            mPoint95 = new float[2];
        }
        mPoint95[0] = mPoints[190];
        mPoint95[1] = mPoints[191];
        return mPoint95;
    }

    public float[] getPoint96() {
        if (mPoint96 == null) {
            mPoint96 = new float[2];
        }
        mPoint96[0] = mPoints[192];
        mPoint96[1] = mPoints[193];
        return mPoint96;
    }

    public float[] getPoint97() {
        if (mPoint97 == null) {
            mPoint97 = new float[2];
        }
        mPoint97[0] = mPoints[194];
        mPoint97[1] = mPoints[195];
        return mPoint97;
    }

    /**
     * Point 98 copies elements 196 and 197.
     */
    public float[] getPoint98() {
        if (mPoint98 == null) {
            mPoint98 = new float[2];
        }
        mPoint98[0] = mPoints[196];
        mPoint98[1] = mPoints[197];
        return mPoint98;
    }

    public float[] getPoint99() {
        if (mPoint99 == null) {
            mPoint99 = new float[2];
        }
        mPoint99[0] = mPoints[198];
        mPoint99[1] = mPoints[199];
        return mPoint99;
    }

    /**
     * Point 100 reads elements 200 and 201. From here on the offset exceeds 200 and still follows
     * 2k.
     */
    public float[] getPoint100() {
        if (mPoint100 == null) {
            mPoint100 = new float[2];
        }
        mPoint100[0] = mPoints[200];
        mPoint100[1] = mPoints[201];
        return mPoint100;
    }

    public float[] getPoint101() {
        if (mPoint101 == null) {
            mPoint101 = new float[2];
        }
        mPoint101[0] = mPoints[202];
        mPoint101[1] = mPoints[203];
        return mPoint101;
    }

    public float[] getPoint102() {
        if (mPoint102 == null) {
            mPoint102 = new float[2];
        }
        mPoint102[0] = mPoints[204];
        mPoint102[1] = mPoints[205];
        return mPoint102;
    }

    public float[] getPoint103() {
        if (mPoint103 == null) {
            mPoint103 = new float[2];
        }
        mPoint103[0] = mPoints[206];
        mPoint103[1] = mPoints[207];
        return mPoint103;
    }

    /**
     * Point 104 reads elements 208 and 209.
     */
    public float[] getPoint104() {
        if (mPoint104 == null) {
            mPoint104 = new float[2];
        }
        mPoint104[0] = mPoints[208];
        mPoint104[1] = mPoints[209];
        return mPoint104;
    }

    public float[] getPoint105() {
        if (mPoint105 == null) {
            mPoint105 = new float[2];
        }
        mPoint105[0] = mPoints[210];
        mPoint105[1] = mPoints[211];
        return mPoint105;
    }

    /**
     * Point 106 is the last getter and reads elements 212 and 213. It is reachable through
     * getPoint(106), and a landmark array of 214 floats satisfies it exactly.
     */
    public float[] getPoint106() {
        if (mPoint106 == null) {
            mPoint106 = new float[2];
        }
        // If the array holds only 213 floats, element 212 is written and then reading element 213
        // throws, leaving mPoint106 partly updated.
        mPoint106[0] = mPoints[212];
        mPoint106[1] = mPoints[213];
        // As with every getter, the cached buffer is returned, shared with any earlier caller of
        // getPoint106 or getPoint(106).
        return mPoint106;
    }
}
