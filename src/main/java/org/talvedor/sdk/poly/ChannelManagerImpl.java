/*
 * Turns an integer channel number into a newly constructed CommonInterface implementation, all
 * inside the one static method initImpl. The switch is the entire lookup table. The recognised
 * numbers run from 0 to 135 with 112 absent, and each one constructs exactly one class. Nothing is
 * cached or kept between calls, so every call builds a fresh object, and two calls with the same
 * number return two separate instances. When no case matches, an error line naming the number goes
 * through Logger, and the method still returns normally with nothing assigned. Callers must
 * therefore test the result before use.
 */
package org.talvedor.sdk.poly;

import android.content.Context;

import org.talvedor.sdk.base.impl.SdkImplLvKe;
import org.talvedor.sdk.base.impl.SdkImpl0777;
import org.talvedor.sdk.base.impl.SdkImpl12345;
import org.talvedor.sdk.base.impl.SdkImpl28Zhe;
import org.talvedor.sdk.base.impl.SdkImpl28ZheXinSdk;
import org.talvedor.sdk.base.impl.SdkImpl29OuEr;
import org.talvedor.sdk.base.impl.SdkImpl3011;
import org.talvedor.sdk.base.impl.SdkImpl3XXY;
import org.talvedor.sdk.base.impl.SdkImpl5153;
import org.talvedor.sdk.base.impl.SdkImpl52Uyx;
import org.talvedor.sdk.base.impl.SdkImpl52Uyx2;
import org.talvedor.sdk.base.impl.SdkImpl57Huyu;
import org.talvedor.sdk.base.impl.SdkImpl57Huyu2;
import org.talvedor.sdk.base.impl.SdkImpl8U;
import org.talvedor.sdk.base.impl.SdkImpl9123;
import org.talvedor.sdk.base.impl.SdkImpl9199Wan;
import org.talvedor.sdk.base.impl.SdkImpl95HeZi;
import org.talvedor.sdk.base.impl.SdkImpl95HeZi2;
import org.talvedor.sdk.base.impl.SdkImpl99ShouYou;
import org.talvedor.sdk.base.impl.SdkImpl9Ai;
import org.talvedor.sdk.base.impl.SdkImpl9Wan;
import org.talvedor.sdk.base.impl.SdkImplBaiCai;
import org.talvedor.sdk.base.impl.SdkImplBaoYou;
import org.talvedor.sdk.base.impl.SdkImplBenJiangShan;
import org.talvedor.sdk.base.impl.SdkImplBingHuo;
import org.talvedor.sdk.base.impl.SdkImplBingYue;
import org.talvedor.sdk.base.impl.SdkImplBoBo;
import org.talvedor.sdk.base.impl.SdkImplBtgo;
import org.talvedor.sdk.base.impl.SdkImplChuDian;
import org.talvedor.sdk.base.impl.SdkImplChuShiHua;
import org.talvedor.sdk.base.impl.SdkImplChuangChao;
import org.talvedor.sdk.base.impl.SdkImplChuangYou;
import org.talvedor.sdk.base.impl.SdkImplDonghanChuangyu;
import org.talvedor.sdk.base.impl.SdkImplDuckGame;
import org.talvedor.sdk.base.impl.SdkImplDuoQu;
import org.talvedor.sdk.base.impl.SdkImplFeiYu;
import org.talvedor.sdk.base.impl.SdkImplFengLin;
import org.talvedor.sdk.base.impl.SdkImplGT;
import org.talvedor.sdk.base.impl.SdkImplGaoYang;
import org.talvedor.sdk.base.impl.SdkImplGuaiWan;
import org.talvedor.sdk.base.impl.SdkImplHaiYang;
import org.talvedor.sdk.base.impl.SdkImplHaiYou;
import org.talvedor.sdk.base.impl.SdkImplHaiwan;
import org.talvedor.sdk.base.impl.SdkImplHaoChen;
import org.talvedor.sdk.base.impl.SdkImplHaoYu;
import org.talvedor.sdk.base.impl.SdkImplHongMao;
import org.talvedor.sdk.base.impl.SdkImplHuYu;
import org.talvedor.sdk.base.impl.SdkImplHuYu2;
import org.talvedor.sdk.base.impl.SdkImplHuanJuWan;
import org.talvedor.sdk.base.impl.SdkImplHuanJuYou;
import org.talvedor.sdk.base.impl.SdkImplHuiShang;
import org.talvedor.sdk.base.impl.SdkImplHunLuo;
import org.talvedor.sdk.base.impl.SdkImplJiGuang;
import org.talvedor.sdk.base.impl.SdkImplJiYu;
import org.talvedor.sdk.base.impl.SdkImplJiaJia;
import org.talvedor.sdk.base.impl.SdkImplJiaJiaXinSdk;
import org.talvedor.sdk.base.impl.SdkImplJiaoZi;
import org.talvedor.sdk.base.impl.SdkImplJiuYou;
import org.talvedor.sdk.base.impl.SdkImplJunZi;
import org.talvedor.sdk.base.impl.SdkImplKaQi;
import org.talvedor.sdk.base.impl.SdkImplKuaiChuang;
import org.talvedor.sdk.base.impl.SdkImplKuaiLeXingLian;
import org.talvedor.sdk.base.impl.SdkImplLIZI;
import org.talvedor.sdk.base.impl.SdkImplLeDong;
import org.talvedor.sdk.base.impl.SdkImplLeYou;
import org.talvedor.sdk.base.impl.SdkImplLeyouqu;
import org.talvedor.sdk.base.impl.SdkImplLianYunXingYi;
import org.talvedor.sdk.base.impl.SdkImplLingChong;
import org.talvedor.sdk.base.impl.SdkImplLingMi;
import org.talvedor.sdk.base.impl.SdkImplLingXiang;
import org.talvedor.sdk.base.impl.SdkImplM;
import org.talvedor.sdk.base.impl.SdkImplM2;
import org.talvedor.sdk.base.impl.SdkImplM3;
import org.talvedor.sdk.base.impl.SdkImplMaoMing;
import org.talvedor.sdk.base.impl.SdkImplMengke;
import org.talvedor.sdk.base.impl.SdkImplMiLiYou;
import org.talvedor.sdk.base.impl.SdkImplMiaoQuan;
import org.talvedor.sdk.base.impl.SdkImplNaLan;
import org.talvedor.sdk.base.impl.SdkImplNanJingHongChu;
import org.talvedor.sdk.base.impl.SdkImplNanJingKuChang;
import org.talvedor.sdk.base.impl.SdkImplNanTong92Wan;
import org.talvedor.sdk.base.impl.SdkImplNianWan;
import org.talvedor.sdk.base.impl.SdkImplPengKe;
import org.talvedor.sdk.base.impl.SdkImplPiZiShouYou;
import org.talvedor.sdk.base.impl.SdkImplPianYiWan;
import org.talvedor.sdk.base.impl.SdkImplPingShuiHuYu;
import org.talvedor.sdk.base.impl.SdkImplQianHuan;
import org.talvedor.sdk.base.impl.SdkImplQingYou;
import org.talvedor.sdk.base.impl.SdkImplQunHei;
import org.talvedor.sdk.base.impl.SdkImplRuanTui;
import org.talvedor.sdk.base.impl.SdkImplShiKe;
import org.talvedor.sdk.base.impl.SdkImplShouZhiWan;
import org.talvedor.sdk.base.impl.SdkImplShuyou;
import org.talvedor.sdk.base.impl.SdkImplSiMo;
import org.talvedor.sdk.base.impl.SdkImplTianYu;
import org.talvedor.sdk.base.impl.SdkImplTuWeiLiuWangLuo;
import org.talvedor.sdk.base.impl.SdkImplWanKe;
import org.talvedor.sdk.base.impl.SdkImplWanKe2;
import org.talvedor.sdk.base.impl.SdkImplWeiHu;
import org.talvedor.sdk.base.impl.SdkImplWeiHu2;
import org.talvedor.sdk.base.impl.SdkImplWeiLai;
import org.talvedor.sdk.base.impl.SdkImplWuLiaoWan;
import org.talvedor.sdk.base.impl.SdkImplXianQu;
import org.talvedor.sdk.base.impl.SdkImplXiaoBingGame;
import org.talvedor.sdk.base.impl.SdkImplXiaoZhi;
import org.talvedor.sdk.base.impl.SdkImplXinDong;
import org.talvedor.sdk.base.impl.SdkImplXingYang;
import org.talvedor.sdk.base.impl.SdkImplXingYao;
import org.talvedor.sdk.base.impl.SdkImplXiongMao;
import org.talvedor.sdk.base.impl.SdkImplYaoHou;
import org.talvedor.sdk.base.impl.SdkImplYiNiu;
import org.talvedor.sdk.base.impl.SdkImplYiQuWan;
import org.talvedor.sdk.base.impl.SdkImplYiWan;
import org.talvedor.sdk.base.impl.SdkImplYouChen;
import org.talvedor.sdk.base.impl.SdkImplYouMi;
import org.talvedor.sdk.base.impl.SdkImplYouWan;
import org.talvedor.sdk.base.impl.SdkImplYouXiGou;
import org.talvedor.sdk.base.impl.SdkImplYouXiGou2;
import org.talvedor.sdk.base.impl.SdkImplYouXiYa;
import org.talvedor.sdk.base.impl.SdkImplYouXiYou;
import org.talvedor.sdk.base.impl.SdkImplYouYi;
import org.talvedor.sdk.base.impl.SdkImplYunLing;
import org.talvedor.sdk.base.impl.SdkImplYunYou;
import org.talvedor.sdk.base.impl.SdkImplZhaoShouYou;
import org.talvedor.sdk.base.impl.SdkImplZhiKun;
import org.talvedor.sdk.base.impl.SdkImplZhongChuang;
import org.talvedor.sdk.base.impl.SdkImplZhongHeng;
import org.talvedor.sdk.base.impl.SdkImplZhongYou;
import org.talvedor.sdk.base.impl.SdkImplZhongYouV2;
import org.talvedor.sdk.base.impl.SdkImplZhuZhuYou;
import org.talvedor.sdk.base.impl.SdkImplZhuoYue;
import org.talvedor.sdk.base.impl.SdkImplZixia;
import org.talvedor.sdk.base.impl.SdkImplaiqu;
import org.talvedor.sdk.base.impl.SdkImplxianwan;
import org.talvedor.sdk.base.impl.SdkImplzunniu;
import org.talvedor.sdk.base.inter.CommonInterface;
import org.talvedor.sdk.base.util.Logger;

/**
 * 管理包类定义
 *
 */
public class ChannelManagerImpl {

    /**
     * 根据渠道号创建对应的渠道实现，未知渠道号返回 null
     *
     * @param context
     * @param channelID
     * @return
     */
    public static CommonInterface initImpl(Context context, int channelID) {
        // The local starts as null because the switch has no default branch, so an unmatched
        // number must reach the check below with a known value. Without this initializer the code
        // would not compile: Java requires the variable to be definitely assigned before the null
        // test, and a switch without a default does not guarantee that.
        CommonInterface mImpl = null;

        // Cases match by exact integer value, so their textual order has no effect on which class
        // is chosen. The numbers themselves are the only link between a caller's channel value and
        // a class. Renumbering a case silently changes what every existing caller with that value
        // receives. Reusing a number is rejected by the compiler as a duplicate case label. For
        // example, 19 constructs SdkImplZhongYou while 20 constructs SdkImplZhongYouV2, and only
        // the number keeps those two apart.
        switch (channelID) {
            // Zero is a real channel and yields SdkImpl3XXY, not a failure. A caller that passes 0
            // as an "unset" marker still gets a working implementation back rather than null.
            case 0:
                mImpl = new SdkImpl3XXY();
                // Every case ends with break, and dropping one would let control fall into the
                // next case. If this break were removed, channel 0 would construct SdkImpl3XXY,
                // then immediately construct SdkImplJiGuang, overwrite mImpl with it, and return
                // the wrong class. The wasted first object would simply be discarded.
                break;
            case 1:
                mImpl = new SdkImplJiGuang();
                break;
            case 2:
                mImpl = new SdkImplFeiYu();
                break;
            case 3:
                mImpl = new SdkImplBenJiangShan();
                break;
            case 4:
                mImpl = new SdkImplChuangYou();
                break;
            case 5:
                mImpl = new SdkImplDuckGame();
                break;
            case 6:
                mImpl = new SdkImpl29OuEr();
                break;
            case 7:
                mImpl = new SdkImplGaoYang();
                break;
            case 8:
                mImpl = new SdkImplHuiShang();
                break;
            case 9:
                mImpl = new SdkImplKuaiLeXingLian();
                break;
            case 10:
                mImpl = new SdkImplLeYou();
                break;
            case 11:
                mImpl = new SdkImplNaLan();
                break;
            case 12:
                mImpl = new SdkImplPianYiWan();
                break;
            case 13:
                mImpl = new SdkImplJunZi();
                break;
            case 14:
                mImpl = new SdkImplQingYou();
                break;
            case 15:
                mImpl = new SdkImplXiaoBingGame();
                break;
            case 16:
                mImpl = new SdkImplXiongMao();
                break;
            case 17:
                mImpl = new SdkImplYiWan();
                break;
            case 18:
                mImpl = new SdkImplZhongHeng();
                break;
            case 19:
                mImpl = new SdkImplZhongYou();
                break;
            // Channel 20 is a separate entry from 19 even though the class names share a stem.
            // Merging or swapping the two numbers would change which of the two classes existing
            // callers with 19 or 20 receive.
            case 20:
                mImpl = new SdkImplZhongYouV2();
                break;
            case 21:
                mImpl = new SdkImplMaoMing();
                break;
            case 22:
                mImpl = new SdkImpl8U();
                break;
            case 23:
                mImpl = new SdkImplHaoChen();
                break;
            case 24:
                mImpl = new SdkImplLingXiang();
                break;
            case 25:
                // Channel 25 constructs SdkImpl28Zhe, while 84 further down constructs
                // SdkImpl28ZheXinSdk. Related names are spread across distant numbers, so the
                // number, not the position in this list, decides the class.
                mImpl = new SdkImpl28Zhe();
                break;
            case 26:
                mImpl = new SdkImpl0777();
                break;
            case 27:
                mImpl = new SdkImpl9123();
                break;
            case 28:
                mImpl = new SdkImplKaQi();
                break;
            case 29:
                mImpl = new SdkImplBaiCai();
                break;
            case 30:
                mImpl = new SdkImplBoBo();
                break;
            case 31:
                mImpl = new SdkImplChuangChao();
                break;
            case 32:
                mImpl = new SdkImplYaoHou();
                break;
            case 33:
                mImpl = new SdkImplHuYu();
                break;
            case 34:
                mImpl = new SdkImplHaiwan();
                break;
            case 35:
                mImpl = new SdkImplHaiYang();
                break;
            case 36:
                mImpl = new SdkImplHongMao();
                break;
            case 37:
                mImpl = new SdkImplHunLuo();
                break;
            case 38:
                // Channel 38 maps to SdkImplJiaJia, and 78 maps to SdkImplJiaJiaXinSdk. Anyone
                // searching for a class should search by name rather than assume neighbouring
                // numbers hold similar classes.
                mImpl = new SdkImplJiaJia();
                break;
            case 39:
                mImpl = new SdkImplTianYu();
                break;
            case 40:
                mImpl = new SdkImpl99ShouYou();
                break;
            case 41:
                mImpl = new SdkImpl9Wan();
                break;
            case 42:
                mImpl = new SdkImplJiYu();
                break;
            case 43:
                mImpl = new SdkImplKuaiChuang();
                break;
            case 44:
                mImpl = new SdkImplLeDong();
                break;
            case 45:
                mImpl = new SdkImplLingChong();
                break;
            case 46:
                mImpl = new SdkImplLingMi();
                break;
            case 47:
                mImpl = new SdkImplMiaoQuan();
                break;
            case 48:
                mImpl = new SdkImplNanJingHongChu();
                break;
            case 49:
                mImpl = new SdkImplNanJingKuChang();
                break;
            case 50:
                mImpl = new SdkImplPengKe();
                break;
            case 51:
                mImpl = new SdkImplRuanTui();
                break;
            case 52:
                mImpl = new SdkImplShouZhiWan();
                break;
            case 53:
                mImpl = new SdkImplWeiHu();
                break;
            case 54:
                mImpl = new SdkImplXiaoZhi();
                break;
            case 55:
                mImpl = new SdkImplXinDong();
                break;
            case 56:
                mImpl = new SdkImplYiNiu();
                break;
            case 57:
                mImpl = new SdkImplYiQuWan();
                break;
            case 58:
                mImpl = new SdkImplYouXiGou();
                break;
            case 59:
                mImpl = new SdkImplYunLing();
                break;
            case 60:
                mImpl = new SdkImplZhaoShouYou();
                break;
            case 61:
                mImpl = new SdkImplZhongChuang();
                break;
            case 62:
                mImpl = new SdkImplZhuoYue();
                break;
            case 63:
                mImpl = new SdkImpl3011();
                break;
            case 64:
                mImpl = new SdkImplSiMo();
                break;
            case 65:
                mImpl = new SdkImplNanTong92Wan();
                break;
            case 66:
                mImpl = new SdkImplGuaiWan();
                break;
            case 67:
                mImpl = new SdkImplWuLiaoWan();
                break;
            case 68:
                mImpl = new SdkImpl9199Wan();
                break;
            case 69:
                mImpl = new SdkImplYouWan();
                break;
            case 70:
                mImpl = new SdkImplGT();
                break;
            case 71:
                mImpl = new SdkImplJiaoZi();
                break;
            case 72:
                mImpl = new SdkImplXianQu();
                break;
            case 73:
                mImpl = new SdkImplYouXiYa();
                break;
            case 74:
                mImpl = new SdkImplLianYunXingYi();
                break;
            case 75:
                mImpl = new SdkImplHaoYu();
                break;
            case 76:
                mImpl = new SdkImpl52Uyx();
                break;
            case 77:
                mImpl = new SdkImplHuanJuYou();
                break;
            // Case 78 is the counterpart noted at case 38. The two classes are selected
            // independently, and changing one case leaves the other untouched.
            case 78:
                mImpl = new SdkImplJiaJiaXinSdk();
                break;
            case 79:
                // Channel 79 constructs SdkImpl95HeZi, and 127 constructs SdkImpl95HeZi2. Both
                // stay reachable only through their own numbers.
                mImpl = new SdkImpl95HeZi();
                break;
            case 80:
                mImpl = new SdkImplLvKe();
                break;
            case 81:
                mImpl = new SdkImplM();
                break;
            case 82:
                mImpl = new SdkImplXingYang();
                break;
            case 83:
                mImpl = new SdkImplDuoQu();
                break;
            case 84:
                mImpl = new SdkImpl28ZheXinSdk();
                break;
            case 85:
                mImpl = new SdkImplYouYi();
                break;
            case 86:
                mImpl = new SdkImplYouXiGou2();
                break;
            case 87:
                mImpl = new SdkImplQianHuan();
                break;
            case 88:
                mImpl = new SdkImplXingYao();
                break;
            case 89:
                mImpl = new SdkImplBaoYou();
                break;
            case 90:
                mImpl = new SdkImplTuWeiLiuWangLuo();
                break;
            case 91:
                mImpl = new SdkImpl5153();
                break;
            case 92:
                mImpl = new SdkImplaiqu();
                break;
            case 93:
                mImpl = new SdkImplxianwan();
                break;
            case 94:
                mImpl = new SdkImplzunniu();
                break;
            case 95:
                // Channel 95 constructs SdkImplHuYu2, whose unsuffixed namesake SdkImplHuYu sits
                // at 33. The suffix does not track the number in any arithmetic way, so neither
                // can be derived from the other.
                mImpl = new SdkImplHuYu2();
                break;
            case 96:
                mImpl = new SdkImplPingShuiHuYu();
                break;
            case 97:
                mImpl = new SdkImplQunHei();
                break;
            case 98:
                mImpl = new SdkImplWeiLai();
                break;
            case 99:
                mImpl = new SdkImplJiuYou();
                break;
            case 100:
                mImpl = new SdkImplYouXiYou();
                break;
            case 101:
                mImpl = new SdkImplZhuZhuYou();
                break;
            case 102:
                mImpl = new SdkImplShuyou();
                break;
            case 103:
                mImpl = new SdkImplLIZI();
                break;
            case 104:
                mImpl = new SdkImplPiZiShouYou();
                break;
            case 105:
                mImpl = new SdkImplMiLiYou();
                break;
            case 106:
                mImpl = new SdkImplYunYou();
                break;
            case 107:
                mImpl = new SdkImpl57Huyu();
                break;
            case 108:
                mImpl = new SdkImplZixia();
                break;
            case 109:
                mImpl = new SdkImplWeiHu2();
                break;
            case 110:
                mImpl = new SdkImplYouMi();
                break;
            case 111:
                mImpl = new SdkImplHuanJuWan();
                break;
            // Numbering jumps from 111 to 113. A call with 112 matches no case, leaves mImpl null,
            // and takes the logged failure path, exactly like a negative number or any value above
            // 135.
            case 113:
                mImpl = new SdkImplWanKe();
                break;
            case 114:
                mImpl = new SdkImplBingHuo();
                break;
            case 115:
                mImpl = new SdkImplChuDian();
                break;
            case 116:
                mImpl = new SdkImplBtgo();
                break;
            case 117:
                mImpl = new SdkImpl52Uyx2();
                break;
            case 118:
                mImpl = new SdkImplZhiKun();
                break;
            case 119:
                mImpl = new SdkImplHaiYou();
                break;
            case 120:
                // Channel 120 constructs SdkImplWanKe2 and 113 constructs SdkImplWanKe. Both lie
                // above the skipped 112, so the gap does not shift either of them.
                mImpl = new SdkImplWanKe2();
                break;
            case 121:
                // Channel 121 constructs SdkImpl57Huyu2, and its namesake SdkImpl57Huyu is at 107.
                // As elsewhere, the two are kept distinct only by their case labels.
                mImpl = new SdkImpl57Huyu2();
                break;
            case 122:
                mImpl = new SdkImplLeyouqu();
                break;
            case 123:
                mImpl = new SdkImplNianWan();
                break;
            case 124:
                mImpl = new SdkImplYouChen();
                break;
            case 125:
                mImpl = new SdkImplShiKe();
                break;
            case 126:
                mImpl = new SdkImplMengke();
                break;
            case 127:
                mImpl = new SdkImpl95HeZi2();
                break;
            case 128:
                // Channel 128 constructs SdkImplM2, and 133 below constructs SdkImplM3. They sit
                // in the same numeric neighbourhood yet are still separate cases.
                mImpl = new SdkImplM2();
                break;
            case 129:
                mImpl = new SdkImplBingYue();
                break;
            case 130:
                mImpl = new SdkImplDonghanChuangyu();
                break;
            case 131:
                mImpl = new SdkImplChuShiHua();
                break;
            case 132:
                mImpl = new SdkImpl12345();
                break;
            case 133:
                mImpl = new SdkImplM3();
                break;
            case 134:
                mImpl = new SdkImpl9Ai();
                break;
            // This is the highest recognised number, so any channelID of 136 or more falls past
            // every case. Supporting another class takes a new case with an unused number and a
            // matching import at the top. Without the case label, a caller's new number would
            // still hit the null path.
            case 135:
                mImpl = new SdkImplFengLin();
                break;
        }

        // This branch is taken only when no case matched, because every case assigns the result of
        // a constructor call, and a Java constructor call never evaluates to null. If a
        // constructor throws instead, the exception propagates out of initImpl. That skips this
        // check, so the caller sees an exception rather than a null return.
        if (mImpl == null) {
            // The channel number is concatenated into the message so the failing value shows up in
            // the log. For example, a call with 112 produces a line containing "112". Logging does
            // not end the method; execution continues to the return below.
            Logger.e("impl is null，未找到渠道号" + channelID + "，初始化失败！！！");
        }

        // The method hands back either the new instance or null and never throws for an unknown
        // number. The null check is therefore the caller's job. No reference is kept here, so the
        // caller alone holds the returned object and decides its lifetime.
        return mImpl;
    }
}
