package com.talvalin.techsupport;

/**
 * Resource ids of the support chat.
 */
public final class R {
    /**
     * No animation ids are declared in this class.
     */
    public static final class anim {
        public anim() {
        }
    }

    /**
     * No attribute ids are declared in this class.
     */
    public static final class attr {
        public attr() {
        }
    }

    /**
     * No boolean resource ids are declared in this class.
     */
    public static final class bool {
        public bool() {
        }
    }

    /**
     * No color ids are declared in this class.
     */
    public static final class color {
        public color() {
        }
    }

    /**
     * No dimension ids are declared in this class.
     */
    public static final class dimen {
        public dimen() {
        }
    }

    public static final class drawable {
        /**
         * Fields are static but not final, so readers load them at run time rather than having the
         * values inlined.
         */
        public static int techSupportAvatar = 2131166032;
        public static int userAvatar = 2131166033;

        public drawable() {
        }
    }

    public static final class id {
        /**
         * Keys passed to findViewById by TechSupportActivity and its rows; each must match a view in
         * the layout being searched.
         */
        public static int messageDate = 2131296579;
        public static int messageInput = 2131296633;
        public static int emptyView = 2131296639;
        public static int sendButton = 2131296700;
        public static int avatarImage = 2131296784;
        public static int messageList = 2131296961;
        public static int messageText = 2131297356;
        public static int senderName = 2131297366;

        public id() {
        }
    }

    /**
     * No integer resource ids are declared in this class.
     */
    public static final class integer {
        public integer() {
        }
    }

    public static final class layout {
        /**
         * activityTechSupport is the screen content; itemMessage is inflated once per new list row.
         */
        public static int activityTechSupport = 2131493231;
        public static int itemMessage = 2131493232;

        public layout() {
        }
    }

    public static final class string {
        /**
         * Placeholder text; hasMessageText treats input equal to it as no message.
         */
        public static int defaultInputText = 2131755574;

        public string() {
        }
    }

    /**
     * No style ids are declared in this class.
     */
    public static final class style {
        public style() {
        }
    }

    /**
     * Each array keeps its ids in ascending order, and a position in the array is the index used to
     * read the matching value back, so reordering or removing an entry shifts every later index. New
     * entries should keep the same ascending order. The same id can appear in several arrays, as
     * styleableAttrs0 and styleableAttrs4 share their first two entries; each array is indexed on its
     * own.
     */
    public static final class styleable {
        /**
         * Fields are static and not final, so any code can replace an array.
         */
        public static int[] styleableAttrs0 = new int[]{2130903153, 2130903154, 2130903155, 2130903257, 2130903258, 2130903259, 2130903260, 2130903261, 2130903262, 2130903284, 2130903308, 2130903312, 2130903336, 2130903388, 2130903389, 2130903392, 2130903393, 2130903394, 2130903410, 2130903413, 2130903505, 2130903572, 2130903606, 2130903609, 2130903610, 2130903692, 2130903695, 2130903776, 2130903785};
        public static int[] styleableAttrs1 = new int[]{16842931};
        public static int[] styleableAttrs2 = new int[]{16843071};
        /**
         * Empty array: it has no positions, so reading any index from its result is out of range.
         */
        public static int[] styleableAttrs3 = new int[0];
        public static int[] styleableAttrs4 = new int[]{2130903153, 2130903154, 2130903219, 2130903388, 2130903695, 2130903785};
        public static int[] styleableAttrs5 = new int[]{2130903339, 2130903411};
        public static int[] styleableAttrs6 = new int[]{16842994, 2130903180, 2130903181, 2130903493, 2130903494, 2130903566, 2130903661, 2130903672};
        public static int[] styleableAttrs7 = new int[]{16843033, 2130903685, 2130903774, 2130903775};
        public static int[] styleableAttrs8 = new int[]{16843074, 2130903770, 2130903771, 2130903772};
        public static int[] styleableAttrs9 = new int[]{16842804, 2130903146, 2130903147, 2130903148, 2130903149, 2130903150, 2130903320, 2130903321, 2130903322, 2130903323, 2130903325, 2130903326, 2130903327, 2130903328, 2130903345, 2130903366, 2130903375, 2130903418, 2130903488, 2130903739, 2130903756};
        public static int[] styleableAttrs10 = new int[]{16842839, 16842926, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903075, 2130903125, 2130903126, 2130903127, 2130903128, 2130903145, 2130903168, 2130903173, 2130903174, 2130903175, 2130903176, 2130903177, 2130903183, 2130903184, 2130903207, 2130903208, 2130903224, 2130903225, 2130903226, 2130903227, 2130903228, 2130903229, 2130903230, 2130903231, 2130903232, 2130903234, 2130903269, 2130903305, 2130903306, 2130903307, 2130903313, 2130903315, 2130903330, 2130903331, 2130903333, 2130903334, 2130903335, 2130903392, 2130903404, 2130903489, 2130903490, 2130903491, 2130903492, 2130903495, 2130903496, 2130903497, 2130903498, 2130903499, 2130903500, 2130903501, 2130903502, 2130903503, 2130903589, 2130903590, 2130903591, 2130903605, 2130903607, 2130903618, 2130903620, 2130903621, 2130903622, 2130903649, 2130903650, 2130903651, 2130903652, 2130903677, 2130903678, 2130903701, 2130903740, 2130903741, 2130903742, 2130903743, 2130903744, 2130903745, 2130903746, 2130903747, 2130903753, 2130903754, 2130903788, 2130903789, 2130903790, 2130903791, 2130903815, 2130903829, 2130903830, 2130903831, 2130903832, 2130903833, 2130903834, 2130903835, 2130903836, 2130903837, 2130903838};
        public static int[] styleableAttrs11 = new int[]{2130903129};
        public static int[] styleableAttrs12 = new int[]{16843173, 16843551, 16844359, 2130903130, 2130903417};
        public static int[] styleableAttrs13 = new int[]{16843015, 2130903178, 2130903185, 2130903186};
        public static int[] styleableAttrs14 = new int[]{2130903138, 2130903139, 2130903159, 2130903223, 2130903324, 2130903378, 2130903676, 2130903766};
        public static int[] styleableAttrs15 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903312, 2130903314, 2130903519, 2130903658};
        public static int[] styleableAttrs16 = new int[]{16842931, 16842996, 16842997, 16843137};
        public static int[] styleableAttrs17 = new int[]{16843436, 16843437};
        public static int[] styleableAttrs18 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static int[] styleableAttrs19 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903055, 2130903073, 2130903074, 2130903131, 2130903256, 2130903395, 2130903396, 2130903575, 2130903657, 2130903792};
        public static int[] styleableAttrs20 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903608, 2130903690};
        public static int[] styleableAttrs21 = new int[]{16843126, 16843465, 2130903583};
        public static int[] styleableAttrs22 = new int[]{2130903688};
        public static int[] styleableAttrs23 = new int[]{16842970, 16843039, 16843296, 16843364, 2130903218, 2130903247, 2130903297, 2130903379, 2130903399, 2130903419, 2130903615, 2130903616, 2130903647, 2130903648, 2130903691, 2130903696, 2130903821};
        public static int[] styleableAttrs24 = new int[]{16842930, 16843126, 16843131, 16843362, 2130903606};
        public static int[] styleableAttrs25 = new int[]{16843044, 16843045, 16843074, 2130903660, 2130903679, 2130903699, 2130903700, 2130903702, 2130903767, 2130903768, 2130903769, 2130903799, 2130903800, 2130903801};
        public static int[] styleableAttrs26 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903366, 2130903375, 2130903739, 2130903756};
        public static int[] styleableAttrs27 = new int[]{16842927, 16843072, 2130903179, 2130903220, 2130903221, 2130903257, 2130903258, 2130903259, 2130903260, 2130903261, 2130903262, 2130903505, 2130903506, 2130903508, 2130903521, 2130903570, 2130903571, 2130903606, 2130903692, 2130903693, 2130903694, 2130903776, 2130903777, 2130903778, 2130903779, 2130903780, 2130903781, 2130903782, 2130903783, 2130903784};
        public static int[] styleableAttrs28 = new int[]{16842752, 16842970, 2130903586, 2130903587, 2130903765};
        public static int[] styleableAttrs29 = new int[]{16842964, 2130903156, 2130903157};
        public static int[] styleableAttrs30 = new int[]{16842960, 16842994, 16842995};

        public styleable() {
        }
    }
}
