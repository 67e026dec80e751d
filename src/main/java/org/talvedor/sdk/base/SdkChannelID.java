/*
 * Assigns each channel a fixed int id as a public constant, so other code can tell channels apart
 * by comparing ints. Values run from 0 to 135, each used by one constant only, and 112 is left
 * unassigned. The fields are static final ints with constant initializers, so Java copies their
 * values into every class that reads them. A changed number therefore takes effect only in code
 * compiled again against it.
 */
package org.talvedor.sdk.base;

/****************
 * 渠道ID配置
 *****************/
public class SdkChannelID {

    /**
     * Numbering starts at zero and rises by one per constant up to HUAN_JU_WAN at 111; declaration
     * order matches numeric order all the way to the end.
     */
    public final static int XXY = 0;
    public final static int JI_GUANG = 1;
    public final static int Fei_Yu = 2;
    public final static int BenJiangShan = 3;
    public final static int chuangyou = 4;
    public final static int duckgame = 5;
    public final static int S29_OUER = 6;
    public final static int GAO_YANG = 7;
    public final static int HUI_SHANG = 8;
    public final static int KUAI_LE_XING_LIAN = 9;
    public final static int LE_YOU = 10;
    public final static int NA_LAN = 11;
    public final static int PIANYIWAN = 12;
    public final static int JUN_ZI = 13;
    public final static int QING_YOU = 14;
    public final static int   XIAO_BING_GAME = 15;
    public final static int XIONG_MAO = 16;
    public final static int YI_WAN = 17;
    public final static int ZHONG_HENG = 18;
    public final static int ZHONG_YOU = 19;
    /**
     * ZHONG_YOU_V2 is its own id, 20, separate from ZHONG_YOU at 19; nothing here links the two,
     * so code that handles both has to test each value.
     */
    public final static int ZHONG_YOU_V2 = 20;
    public final static int MAO_MING = 21;
    public final static int s8U = 22;
    public final static int HAO_CHEN = 23;
    public final static int LING_XIANG = 24;
    public final static int s28_zhe = 25;
    /**
     * s0777 and s9123 hold 26 and 27 in sequence; digits in a name do not affect its value.
     */
    public final static int s0777 = 26;
    public final static int s9123 = 27;
    public final static int KA_QI = 28;
    public final static int BAI_CAI = 29;
    public final static int BO_BO = 30;
    public final static int CHUANG_CHAO = 31;
    public final static int YAO_HOU = 32;
    public final static int HU_YOU = 33;
    public final static int HAI_WAN = 34;
    public final static int HAI_YANG = 35;
    public final static int HONG_MAO = 36;
    public final static int HUN_LUO = 37;
    public final static int JIAJIA = 38;
    public final static int TIAN_YU = 39;
    public final static int s99_SHOU_YOU = 40;
    public final static int s9_WAN = 41;


    /**
     * Blank lines between groups carry no value; numbering continues straight on from 41.
     */
    public final static int JI_YU =42;
    public final static int KUAI_CHUANG =43;
    public final static int LE_DONG =44;
    public final static int LING_CHONG =45;
    public final static int LING_MI =46;

    public final static int MIAO_QUAN =47;
    public final static int NAN_JING_HONG_CHU =48;
    public final static int NAN_JING_KU_CHANG =49;
    public final static int PENG_KE =50;

    public final static int RUAN_TUI =51;
    public final static int SHOU_ZHI_WAN =52;
    public final static int WEI_HU =53;
    public final static int XIAO_ZHI =54;
    public final static int XIN_DONG =55;
    public final static int YI_NIU =56;
    public final static int YI_QU_WAN =57;

    public final static int YOU_XI_GOU =58;
    public final static int YUN_LING =59;
    public final static int ZHAO_SHOU_YOU = 60;
    public final static int ZHONG_CHUANG = 61;
    public final static int ZHUO_YUE = 62;

    public final static int s3011 = 63;
    public final static int SI_MO = 64;

    public final static int NAN_TONG_92_WAN = 65;
    public final static int GUAI_WAN = 66;
    public final static int WULIAO_WAN = 67;


    public final static int s9199wan = 68;
    public final static int YOU_WAN = 69 ;
    public final static int GT = 70 ;

    public final static int JIAO_ZI = 71;
    public final static int XIAN_QU = 72;
    public final static int YOU_XI_YA = 73;

    public final static int  LIAN_YUN_XING_YI = 74;

    public final static int HAO_YOU = 75;
    public final static int X52_UYX = 76;


    public final static int  HUANJU_YOU = 77;
    /**
     * JiaJia_XinSdk (78) is a separate id from JIAJIA (38), just as s28zhe_XinSdk (84) is separate
     * from s28_zhe (25).
     */
    public final static int  JiaJia_XinSdk  =78 ;


    public final static int  s95_HEZI  =79 ;



    public final static int  LvKe  =80 ;

    public final static int   M  =81 ;
    public final static int  XING_YANG  =82 ;
    public final static int  DUO_QU  =83 ;

    public final static int  s28zhe_XinSdk  =84 ;
    public final static int YOU_YI = 85;

    /**
     * YOU_XI_GOU_2 takes 86, a value of its own, separate from YOU_XI_GOU at 58.
     */
    public final static int  YOU_XI_GOU_2  =86 ;
    public final static int  QIAN_HUAN  =87 ;
    public final static int   XING_YAO  = 88;
    public final static int   BAO_YOU  = 89;

    public final static int   TUWEILIU_WANGLUO  = 90;




    public final static int   ANDROID_5153  = 91;



    public final static int     AIQU = 92;



    public final static int     XIAN_WAN = 93;


    public final static int     ZUN_NIU = 94;


    public final static int     HU_YU2 = 95;


    public final static int     PING_SHUI_HU_YU = 96;



    public final static int     QUN_HEI = 97;


    public final static int      WEI_LAI = 98;


    public final static int       JIU_YOU = 99;


    public final static int     YOU_XI_YOU = 100;


    public final static int       ZHU_ZHU_YOU = 101;



    public final static int       SHU_YOU = 102;


    public final static int       LI_ZI = 103;


    public final static int       PI_ZI = 104;


    public final static int       MILI_YOU = 105;


    public final static int       YUNYOU_YOU = 106;



    public final static int       FIVESEVEN_HU_YU = 107;



    public final  static int     ZI_XIA = 108;



    /**
     * WEI_HU_NEW (109) and WEI_HU (53) are distinct ids; a check for one never matches the other.
     */
    public final  static int     WEI_HU_NEW = 109;



    public final static int    YOU_MI = 110;


    public final static int    HUAN_JU_WAN = 111;


    /**
     * WAN_KE takes 113, so no constant equals 112, and a lookup of 112 against these ids finds no
     * channel.
     */
    public final static int    WAN_KE = 113;


    public final static int    BING_HUO = 114;


    public final static int     CHU_DIAN = 115;



    public final static int      BTGO = 116;



    /**
     * X52_UYX2 at 117 is separate from X52_UYX at 76, as WAN_KE2 (120) is from WAN_KE and
     * FIVESEVEN_HU_YU2 (121) is from FIVESEVEN_HU_YU (107).
     */
    public final static int      X52_UYX2 = 117;



    public final static int      ZHI_KUN = 118;


    public final static int      HAI_YOU = 119;


    public final static int      WAN_KE2 = 120;


    public final static int      FIVESEVEN_HU_YU2 = 121;


    public final static int      LEYOU_QU = 122;


    public final static int      NIAN_WAN = 123;


    public final static int      YOU_CHEN = 124;


    public final static int      SHI_KE = 125;




    public final static int      MENG_KE = 126;



    public final static int      NINEFIVE_HEZI2 = 127;



    public final static int      M2= 128;




    public final static int      BING_YUE= 129;






    public final static int     DONGHAN_CHUANGYUE= 130;




    public final static int      CHU_SHIHUA= 131;



    public final static int      ONE_FIVE= 132;


    public final static int      M3= 133;




    public final static int       NINI_AI= 134;





    /**
     * FENG_LIN holds the highest value, 135; an added channel needs a number no constant uses yet,
     * such as 136 or 112, to keep every id unique.
     */
    public final static int       FENG_LIN= 135;





}
