package com.ralbelio.mapquiz.States;

/**
 * Game screen state. The city table below is a fixed lookup in which each number from 1 to 339
 * selects one hard-coded AddCity2 call. Nothing in the table is computed at run time.
 */
public class GameScreen extends State {

    // Adds the city with the given number.
    private void Create_Cities(int i) {

        // The switch covers every label from 1 through 339 with no gaps, so a caller that wants
        // every entry must pass each of those numbers exactly once. The method keeps no record of
        // what it has already added. Calling it twice with the same number repeats the same
        // AddCity2 call with identical arguments.
        switch (i) {
            // In every case the first argument repeats the case label: entry 1 passes 1 and entry
            // 339 passes 339. If an entry is moved or renumbered, change the label and the first
            // argument together. Otherwise the number handed to AddCity2 stops matching the number
            // used to select it.
            case 1:
                AddCity2(1, 494, 1052, 135, 481);
                break;
            case 2:
                AddCity2(2, 365, 321, 102.8f, 483.8f);
                break;
            case 3:
                AddCity2(3, 294, 436, 73.8f, 489.6f);
                break;
            case 4:
                AddCity2(4, 163, 179, 75.3f, 497.8f);
                break;
            case 5:
                AddCity2(5, 224, 235, 59.1f, 489.1f);
                break;
            case 6:
                AddCity2(6, 344, 333, 38.8f, 467.1f);
                break;
            case 7:
                AddCity2(7, 504, 436, 12.5f, 474);
                break;
            case 8:
                AddCity2(8, 38, 71, 20.4f, 427.5f);
                break;
            case 9:
                AddCity2(9, 379, 268, 3.5f, 392.9f);
                break;
            case 10:
                AddCity2(10, 311, 299, 12.6f, 402.3f);
                break;
            case 11:
                AddCity2(11, 609, 363, 76.6f, 445.4f);
                break;
            case 12:
                AddCity2(12, 1030, 799, 49.7f, 412.2f);
                break;
            case 13:
                AddCity2(13, 1084, 847, 68.5f, 348.5f);
                break;
            // This is the smallest fourth argument (3.1f), and the largest is 1243.7f in entry
            // 287. Every fourth argument in the table is positive, unlike the fifth.
            case 14:
                AddCity2(14, 664, 536, 3.1f, 361.8f);
                break;
            case 15:
                AddCity2(15, 459, 553, 37.9f, 278.1f);
                break;
            case 16:
                AddCity2(16, 806, 649, 78, 240.3f);
                break;
            case 17:
                AddCity2(17, 692, 452, 113.3f, 167.6f);
                break;
            case 18:
                AddCity2(18, 374, 307, 123.2f, 123.9f);
                break;
            case 19:
                AddCity2(19, 198, 273, 129.9f, 101.9f);
                break;
            case 20:
                AddCity2(20, 278, 231, 151.5f, 85.4f);
                break;
            case 21:
                AddCity2(21, 74, 66, 155.3f, 60.9f);
                break;
            case 22:
                AddCity2(22, 232, 217, 165.7f, 110.4f);
                break;
            case 23:
                AddCity2(23, 412, 652, 180, 143.8f);
                break;
            case 24:
                AddCity2(24, 182, 165, 168, 65.5f);
                break;
            case 25:
                AddCity2(25, 206, 143, 175, 41);
                break;
            case 26:
                AddCity2(26, 236, 194, 182.6f, 25);
                break;
            case 27:
                AddCity2(27, 333, 268, 195, 54.6f);
                break;
            case 28:
                AddCity2(28, 322, 266, 195.9f, 78.6f);
                break;
            case 29:
                AddCity2(29, 399, 580, 218.8f, 101.7f);
                break;
            case 30:
                AddCity2(30, 733, 590, 142.5f, 251);
                break;
            case 31:
                AddCity2(31, 821, 613, 186, 187.2f);
                break;
            case 32:
                AddCity2(32, 237, 340, 255.5f, 92);
                break;
            case 33:
                AddCity2(33, 190, 194, 247.7f, 41.9f);
                break;
            case 34:
                AddCity2(34, 96, 87, 261.8f, 16.2f);
                break;
            case 35:
                AddCity2(35, 130, 99, 266, 10.8f);
                break;
            case 36:
                AddCity2(36, 139, 192, 265.7f, 38.7f);
                break;
            case 37:
                AddCity2(37, 185, 123, 275.1f, 18);
                break;
            case 38:
                AddCity2(38, 176, 196, 275.8f, 46.4f);
                break;
            case 39:
                AddCity2(39, 275, 256, 292, 42.6f);
                break;
            case 40:
                AddCity2(40, 154, 123, 287.7f, 7.4f);
                break;
            case 41:
                AddCity2(41, 112, 106, 282.2f, 0.8f);
                break;
            // This is the first entry whose final argument is negative (-3.1f). Negative values
            // appear among entries 42 to 62 and 78 to 85, and the lowest is -28.7f in entry 225.
            // Whatever consumes this position must accept values below zero.
            case 42:
                AddCity2(42, 133, 115, 295.5f, -3.1f);
                break;
            case 43:
                AddCity2(43, 139, 75, 304.3f, 4.6f);
                break;
            case 44:
                AddCity2(44, 144, 95, 309.3f, -3.6f);
                break;
            case 45:
                AddCity2(45, 180, 74, 310.8f, -16.9f);
                break;
            case 46:
                AddCity2(46, 135, 60, 324.4f, -16.5f);
                break;
            case 47:
                AddCity2(47, 191, 169, 319.2f, 7.4f);
                break;
            case 48:
                AddCity2(48, 146, 135, 337.6f, -3.7f);
                break;
            case 49:
                AddCity2(49, 37, 29, 332.4f, -24.4f);
                break;
            case 50:
                AddCity2(50, 114, 54, 335.8f, -22.9f);
                break;
            case 51:
                AddCity2(51, 120, 74, 345, -19.5f);
                break;
            case 52:
                AddCity2(52, 146, 110, 355.2f, -13.1f);
                break;
            case 53:
                AddCity2(53, 152, 105, 350.8f, -1.5f);
                break;
            case 54:
                AddCity2(54, 156, 155, 362.2f, 2.4f);
                break;
            case 55:
                AddCity2(55, 137, 68, 372.7f, -21);
                break;
            case 56:
                AddCity2(56, 103, 119, 377.8f, -4.4f);
                break;
            case 57:
                AddCity2(57, 96, 82, 387.3f, -10);
                break;
            case 58:
                AddCity2(58, 148, 108, 386.2f, -18.7f);
                break;
            case 59:
                AddCity2(59, 71, 78, 402.9f, -23.5f);
                break;
            case 60:
                AddCity2(60, 130, 91, 409.2f, -18);
                break;
            case 61:
                AddCity2(61, 137, 111, 397.6f, -8.5f);
                break;
            case 62:
                AddCity2(62, 135, 107, 403.9f, -3);
                break;
            case 63:
                AddCity2(63, 222, 120, 384.6f, 7.1f);
                break;
            case 64:
                AddCity2(64, 174, 299, 400.5f, 41.7f);
                break;
            case 65:
                AddCity2(65, 135, 240, 390.5f, 40.4f);
                break;
            case 66:
                AddCity2(66, 260, 183, 362.1f, 24.8f);
                break;
            case 67:
                AddCity2(67, 258, 284, 339.2f, 38.5f);
                break;
            case 68:
                AddCity2(68, 331, 269, 352.4f, 55.4f);
                break;
            case 69:
                AddCity2(69, 365, 462, 321.3f, 73.7f);
                break;
            case 70:
                AddCity2(70, 366, 310, 305.7f, 77.5f);
                break;
            case 71:
                AddCity2(71, 354, 569, 277.4f, 126.5f);
                break;
            // This entry has the largest third argument in the table (1803), and entry 77 has the
            // largest second argument (1427). Across the table these two positions range from 8 up
            // to these values, so entries cannot be assumed to be of similar magnitude.
            case 72:
                AddCity2(72, 1211, 1803, 191.9f, 400.1f);
                break;
            case 73:
                AddCity2(73, 391, 599, 315.8f, 167.5f);
                break;
            case 74:
                AddCity2(74, 530, 385, 365.8f, 95);
                break;
            case 75:
                AddCity2(75, 838, 746, 332.7f, 181.5f);
                break;
            case 76:
                AddCity2(76, 756, 868, 379, 286.5f);
                break;
            case 77:
                AddCity2(77, 1427, 1415, 297.6f, 398.4f);
                break;
            case 78:
                AddCity2(78, 117, 107, 417.9f, -16.8f);
                break;
            case 79:
                AddCity2(79, 123, 130, 429.7f, -16.9f);
                break;
            case 80:
                AddCity2(80, 154, 100, 432.5f, -26.5f);
                break;
            case 81:
                AddCity2(81, 101, 90, 440.3f, -22.4f);
                break;
            case 82:
                AddCity2(82, 46, 34, 447.5f, -25.5f);
                break;
            case 83:
                AddCity2(83, 57, 59, 447.2f, -19.3f);
                break;
            case 84:
                AddCity2(84, 101, 116, 453, -16.9f);
                break;
            case 85:
                AddCity2(85, 101, 101, 440.7f, -8.2f);
                break;
            case 86:
                AddCity2(86, 107, 152, 430.1f, 5.3f);
                break;
            // Only entries 87 and 88 put a fraction in the second position (118.5f and 137.5f).
            // This shows that position accepts a float, even though every other entry writes a
            // whole number there.
            case 87:
                AddCity2(87, 118.5f, 128, 419, 1.8f);
                break;
            case 88:
                AddCity2(88, 137.5f, 177, 419.3f, 26.5f);
                break;
            case 89:
                AddCity2(89, 130, 173, 435.9f, 17);
                break;
            case 90:
                AddCity2(90, 68, 149, 450, 6.9f);
                break;
            case 91:
                AddCity2(91, 73, 53, 455.1f, 6);
                break;
            case 92:
                AddCity2(92, 125, 75, 450.2f, 15);
                break;
            case 93:
                AddCity2(93, 200, 171, 442.9f, 38.4f);
                break;
            case 94:
                AddCity2(94, 158, 193, 428.4f, 36.5f);
                break;
            case 95:
                AddCity2(95, 193, 101, 416, 40);
                break;
            case 96:
                AddCity2(96, 150, 171, 407.2f, 56.9f);
                break;
            case 97:
                AddCity2(97, 286, 252, 410.9f, 78.6f);
                break;
            case 98:
                AddCity2(98, 151, 152, 435.6f, 59.8f);
                break;
            case 99:
                AddCity2(99, 229, 245, 443.2f, 85);
                break;
            case 100:
                AddCity2(100, 389, 476, 420.9f, 138.8f);
                break;
            case 101:
                AddCity2(101, 146, 135, 470.4f, 84.3f);
                break;
            case 102:
                AddCity2(102, 162, 100, 477.2f, 86.2f);
                break;
            case 103:
                AddCity2(103, 57, 72, 493, 85.5f);
                break;
            case 104:
                AddCity2(104, 114, 91, 497.2f, 83.5f);
                break;
            case 105:
                AddCity2(105, 197, 125, 499.8f, 93.2f);
                break;
            case 106:
                AddCity2(106, 403, 460, 502.5f, 156.3f);
                break;
            case 107:
                AddCity2(107, 344, 411, 546.9f, 177.8f);
                break;
            case 108:
                AddCity2(108, 831, 625, 585.8f, 213.2f);
                break;
            case 109:
                AddCity2(109, 181, 236, 608.8f, 116.6f);
                break;
            case 110:
                AddCity2(110, 182, 266, 615.2f, 116);
                break;
            case 111:
                AddCity2(111, 102, 286, 631.9f, 115.2f);
                break;
            case 112:
                AddCity2(112, 173, 327, 641.5f, 122);
                break;
            case 113:
                AddCity2(113, 283, 613, 658.55f, 187.2f);
                break;
            case 114:
                AddCity2(114, 745, 1055, 596.75f, 386.1f);
                break;
            case 115:
                AddCity2(115, 1006, 735, 468.85f, 332.6f);
                break;
            case 116:
                AddCity2(116, 611, 561, 519, 236.9f);
                break;
            case 117:
                AddCity2(117, 302, 217, 511.2f, 231.3f);
                break;
            case 118:
                AddCity2(118, 365, 251, 468.3f, 247.6f);
                break;
            case 119:
                AddCity2(119, 784, 487, 443.4f, 231.9f);
                break;
            case 120:
                AddCity2(120, 271, 500, 436.9f, 276.1f);
                break;
            case 121:
                AddCity2(121, 344, 579, 435.5f, 176.9f);
                break;
            case 122:
                AddCity2(122, 436, 579, 473.1f, 179.4f);
                break;
            case 123:
                AddCity2(123, 724, 590, 686.8f, 197.6f);
                break;
            case 124:
                AddCity2(124, 66, 150, 767, 133);
                break;
            case 125:
                AddCity2(125, 162, 240, 767.5f, 143.7f);
                break;
            case 126:
                AddCity2(126, 129, 95, 779.3f, 117.1f);
                break;
            case 127:
                AddCity2(127, 72, 86, 785.9f, 127.3f);
                break;
            case 128:
                AddCity2(128, 61, 83, 786.6f, 137.1f);
                break;
            case 129:
                AddCity2(129, 70, 73, 790.8f, 138.6f);
                break;
            case 130:
                AddCity2(130, 135, 145, 793.3f, 127.3f);
                break;
            case 131:
                AddCity2(131, 77, 57, 798, 112.6f);
                break;
            case 132:
                AddCity2(132, 132, 147, 794.3f, 136.6f);
                break;
            case 133:
                AddCity2(133, 93, 87, 793.5f, 147.1f);
                break;
            case 134:
                AddCity2(134, 46, 49, 810.4f, 117.4f);
                break;
            case 135:
                AddCity2(135, 134, 138, 802.3f, 136.3f);
                break;
            case 136:
                AddCity2(136, 127, 197, 804.1f, 167);
                break;
            case 137:
                AddCity2(137, 294, 272, 815.9f, 153.6f);
                break;
            case 138:
                AddCity2(138, 287, 332, 816.9f, 197.6f);
                break;
            case 139:
                AddCity2(139, 778, 1038, 786.9f, 329.7f);
                break;
            case 140:
                AddCity2(140, 590, 393, 730, 197.6f);
                break;
            case 141:
                AddCity2(141, 166, 113, 770.5f, 166.3f);
                break;
            case 142:
                AddCity2(142, 194, 102, 769.5f, 172.6f);
                break;
            case 143:
                AddCity2(143, 296, 171, 751.65f, 199);
                break;
            case 144:
                AddCity2(144, 123, 117, 784.4f, 217.5f);
                break;
            case 145:
                AddCity2(145, 130, 117, 794.75f, 234);
                break;
            case 146:
                AddCity2(146, 127, 160, 805.4f, 257.1f);
                break;
            // Entry 147 (10, 12) and entry 197 (10, 8) carry the smallest second and third
            // arguments. No entry passes zero in either position.
            case 147:
                AddCity2(147, 10, 12, 816.1f, 244.8f);
                break;
            case 148:
                AddCity2(148, 271, 458, 793.6f, 329.7f);
                break;
            case 149:
                AddCity2(149, 1018, 801, 691.75f, 329.6f);
                break;
            case 150:
                AddCity2(150, 990, 776, 691.6f, 452.1f);
                break;
            case 151:
                AddCity2(151, 492, 828, 803.9f, 465.95f);
                break;
            case 152:
                AddCity2(152, 700, 684, 825.4f, 442.2f);
                break;
            case 153:
                AddCity2(153, 362, 346, 842.3f, 494.9f);
                break;
            case 154:
                AddCity2(154, 356, 201, 799.8f, 482.2f);
                break;
            case 155:
                AddCity2(155, 384, 405, 831.6f, 537.2f);
                break;
            case 156:
                AddCity2(156, 237, 255, 813.3f, 518.4f);
                break;
            case 157:
                AddCity2(157, 373, 295, 819.6f, 554.2f);
                break;
            case 158:
                AddCity2(158, 267, 431, 824.2f, 606.3f);
                break;
            case 159:
                AddCity2(159, 219, 426, 798.5f, 551.5f);
                break;
            case 160:
                AddCity2(160, 693, 708, 723.3f, 565.65f);
                break;
            case 161:
                AddCity2(161, 670, 448, 728.3f, 609);
                break;
            case 162:
                AddCity2(162, 350, 472, 694.9f, 605.8f);
                break;
            case 163:
                AddCity2(163, 366, 579, 659.3f, 622.7f);
                break;
            case 164:
                AddCity2(164, 269, 380, 651.6f, 579.6f);
                break;
            case 165:
                AddCity2(165, 303, 493, 639.6f, 550.6f);
                break;
            case 166:
                AddCity2(166, 519, 1094, 667.2f, 555);
                break;
            case 167:
                AddCity2(167, 409, 558, 789.1f, 638.55f);
                break;
            case 168:
                AddCity2(168, 614, 489, 776.9f, 684.9f);
                break;
            case 169:
                AddCity2(169, 530, 323, 803.4f, 733);
                break;
            case 170:
                AddCity2(170, 329, 349, 770.4f, 733.3f);
                break;
            case 171:
                AddCity2(171, 603, 329, 713.1f, 716.8f);
                break;
            case 172:
                AddCity2(172, 394, 275, 751.2f, 686.5f);
                break;
            case 173:
                AddCity2(173, 273, 415, 754.7f, 657);
                break;
            case 174:
                AddCity2(174, 258, 314, 736.3f, 666.6f);
                break;
            case 175:
                AddCity2(175, 377, 285, 709.6f, 641.5f);
                break;
            case 176:
                AddCity2(176, 582, 493, 677.6f, 666.6f);
                break;
            case 177:
                AddCity2(177, 46, 62, 859.8f, 71.6f);
                break;
            case 178:
                AddCity2(178, 47, 48, 855.6f, 73.8f);
                break;
            case 179:
                AddCity2(179, 38, 44, 860.4f, 77.8f);
                break;
            case 180:
                AddCity2(180, 37, 41, 859.9f, 83.5f);
                break;
            case 181:
                AddCity2(181, 37, 41, 856.8f, 78.8f);
                break;
            case 182:
                AddCity2(182, 44, 77, 852.65f, 83);
                break;
            case 183:
                AddCity2(183, 51, 46, 855.6f, 85.5f);
                break;
            case 184:
                AddCity2(184, 45, 55, 851.5f, 90.1f);
                break;
            case 185:
                AddCity2(185, 83, 68, 854, 93.5f);
                break;
            case 186:
                AddCity2(186, 51, 34, 854.7f, 96.4f);
                break;
            case 187:
                AddCity2(187, 29, 41, 850.1f, 93.7f);
                break;
            case 188:
                AddCity2(188, 53, 56, 849.15f, 98.95f);
                break;
            case 189:
                AddCity2(189, 76, 89, 842, 110.1f);
                break;
            case 190:
                AddCity2(190, 84, 80, 852.65f, 105.55f);
                break;
            case 191:
                AddCity2(191, 78, 79, 850.8f, 110.5f);
                break;
            case 192:
                AddCity2(192, 165, 305, 842.5f, 152.2f);
                break;
            case 193:
                AddCity2(193, 71, 83, 856.4f, 66.6f);
                break;
            case 194:
                AddCity2(194, 74, 71, 859.4f, 67.5f);
                break;
            case 195:
                AddCity2(195, 131, 173, 864.8f, 58.2f);
                break;
            case 196:
                AddCity2(196, 84, 113, 861, 55.7f);
                break;
            case 197:
                AddCity2(197, 10, 8, 862.65f, 46.5f);
                break;
            case 198:
                AddCity2(198, 105, 86, 865.4f, 39);
                break;
            case 199:
                AddCity2(199, 60, 103, 869.1f, 26.6f);
                break;
            case 200:
                AddCity2(200, 76, 116, 866.7f, 11);
                break;
            case 201:
                AddCity2(201, 286, 148, 873.5f, 20.7f);
                break;
            case 202:
                AddCity2(202, 142, 166, 873.7f, 8.5f);
                break;
            case 203:
                AddCity2(203, 283, 242, 880.1f, 5.3f);
                break;
            case 204:
                AddCity2(204, 236, 244, 905, 10.1f);
                break;
            case 205:
                AddCity2(205, 388, 291, 928.9f, 2);
                break;
            case 206:
                AddCity2(206, 274, 386, 925.5f, 41.1f);
                break;
            case 207:
                AddCity2(207, 535, 361, 873.1f, 65.7f);
                break;
            case 208:
                AddCity2(208, 328, 244, 868.4f, 77);
                break;
            case 209:
                AddCity2(209, 24, 18, 874.3f, 57);
                break;
            case 210:
                AddCity2(210, 107, 148, 867.4f, 85.6f);
                break;
            case 211:
                AddCity2(211, 154, 144, 876.9f, 86.6f);
                break;
            case 212:
                AddCity2(212, 60, 126, 863.45f, 78.5f);
                break;
            case 213:
                AddCity2(213, 442, 263, 870.4f, 102.5f);
                break;
            case 214:
                AddCity2(214, 73, 89, 863.7f, 89.9f);
                break;
            case 215:
                AddCity2(215, 39, 39, 864.9f, 90.6f);
                break;
            case 216:
                AddCity2(216, 44, 41, 866.2f, 92.1f);
                break;
            case 217:
                AddCity2(217, 56, 80, 863.3f, 102.75f);
                break;
            case 218:
                AddCity2(218, 247, 109, 869.5f, 107.5f);
                break;
            case 219:
                AddCity2(219, 207, 125, 865.6f, 114);
                break;
            case 220:
                AddCity2(220, 45, 61, 863.8f, 110);
                break;
            case 221:
                AddCity2(221, 112, 104, 860.4f, 126.3f);
                break;
            case 222:
                AddCity2(222, 101, 62, 859, 130.5f);
                break;
            case 223:
                AddCity2(223, 105, 227, 853.7f, 164.8f);
                break;
            case 224:
                AddCity2(224, 355, 315, 859.5f, 165.8f);
                break;
            case 225:
                AddCity2(225, 230, 114, 977.8f, -28.7f);
                break;
            case 226:
                AddCity2(226, 409, 344, 958.4f, 17.8f);
                break;
            case 227:
                AddCity2(227, 229, 309, 993.9f, 5.2f);
                break;
            case 228:
                AddCity2(228, 203, 196, 993.2f, 24.5f);
                break;
            case 229:
                AddCity2(229, 236, 325, 1014.3f, 29.3f);
                break;
            case 230:
                AddCity2(230, 227, 336, 1009.5f, 68.6f);
                break;
            case 231:
                AddCity2(231, 326, 366, 980.2f, 57.4f);
                break;
            case 232:
                AddCity2(232, 729, 726, 917.6f, 131.7f);
                break;
            case 233:
                AddCity2(233, 45, 43, 1009.1f, 64.2f);
                break;
            case 234:
                AddCity2(234, 183, 171, 1002.5f, 91.5f);
                break;
            case 235:
                AddCity2(235, 147, 105, 992.3f, 90.4f);
                break;
            case 236:
                AddCity2(236, 257, 389, 985.2f, 149.8f);
                break;
            case 237:
                AddCity2(237, 180, 177, 1012.8f, 113.3f);
                break;
            case 238:
                AddCity2(238, 384, 410, 1002.7f, 168.9f);
                break;
            case 239:
                AddCity2(239, 264, 329, 1048.4f, 166.9f);
                break;
            case 240:
                AddCity2(240, 189, 232, 1034.1f, 132.5f);
                break;
            case 241:
                AddCity2(241, 202, 264, 1044.25f, 116.7f);
                break;
            case 242:
                AddCity2(242, 274, 247, 1014.35f, 96.1f);
                break;
            case 243:
                AddCity2(243, 240, 174, 1047.7f, 170.8f);
                break;
            case 244:
                AddCity2(244, 137, 118, 1063.2f, 181.9f);
                break;
            case 245:
                AddCity2(245, 27, 24, 1069.7f, 164.8f);
                break;
            case 246:
                AddCity2(246, 15, 17, 1072.4f, 164);
                break;
            case 247:
                AddCity2(247, 18, 13, 1072, 161.9f);
                break;
            case 248:
                AddCity2(248, 71, 26, 1069.9f, 161.5f);
                break;
            case 249:
                AddCity2(249, 937, 554, 851.5f, 192.2f);
                break;
            case 250:
                AddCity2(250, 1133, 713, 902.7f, 208.8f);
                break;
            case 251:
                AddCity2(251, 1415, 1731, 1021.9f, 453.5f);
                break;
            case 252:
                AddCity2(252, 838, 1196, 971.9f, 403.8f);
                break;
            case 253:
                AddCity2(253, 545, 363, 999.9f, 457.1f);
                break;
            case 254:
                AddCity2(254, 233, 273, 965.3f, 470.1f);
                break;
            case 255:
                AddCity2(255, 416, 498, 961.8f, 445.7f);
                break;
            case 256:
                AddCity2(256, 165, 199, 951.9f, 401.4f);
                break;
            case 257:
                AddCity2(257, 666, 831, 915.7f, 430.1f);
                break;
            case 258:
                AddCity2(258, 456, 402, 962.4f, 277.6f);
                break;
            case 259:
                AddCity2(259, 768, 531, 921.8f, 260.7f);
                break;
            case 260:
                AddCity2(260, 705, 717, 884.3f, 328.2f);
                break;
            case 261:
                AddCity2(261, 741, 661, 847.3f, 279.2f);
                break;
            case 262:
                AddCity2(262, 104, 180, 1119.9f, 278.9f);
                break;
            case 263:
                AddCity2(263, 53, 97, 1127.6f, 278.7f);
                break;
            case 264:
                AddCity2(264, 25, 34, 1131.1f, 264.9f);
                break;
            case 265:
                AddCity2(265, 22, 31, 1128.7f, 260);
                break;
            case 266:
                AddCity2(266, 19, 44, 1130.6f, 260);
                break;
            case 267:
                AddCity2(267, 85, 59, 1123.2f, 255.6f);
                break;
            case 268:
                AddCity2(268, 62, 50, 1123.2f, 249.2f);
                break;
            case 269:
                AddCity2(269, 53, 89, 1114.5f, 254.6f);
                break;
            case 270:
                AddCity2(270, 21, 17, 1115.4f, 241);
                break;
            case 271:
                AddCity2(271, 26, 32, 1113, 242.3f);
                break;
            case 272:
                AddCity2(272, 16, 9, 1115.3f, 238.5f);
                break;
            case 273:
                AddCity2(273, 13, 15, 1117, 238.3f);
                break;
            case 274:
                AddCity2(274, 588, 383, 1133.5f, 325.2f);
                break;
            case 275:
                AddCity2(275, 164, 107, 1190.5f, 278.2f);
                break;
            case 276:
                AddCity2(276, 143, 123, 1196.8f, 275.9f);
                break;
            case 277:
                AddCity2(277, 80, 29, 1198.4f, 261.5f);
                break;
            case 278:
                AddCity2(278, 58, 59, 1200, 261.7f);
                break;
            case 279:
                AddCity2(279, 73, 186, 1204, 272.7f);
                break;
            case 280:
                AddCity2(280, 58, 118, 1207.7f, 271.5f);
                break;
            case 281:
                AddCity2(281, 60, 175, 1209.6f, 263.1f);
                break;
            case 282:
                AddCity2(282, 117, 211, 1198.9f, 303.4f);
                break;
            case 283:
                AddCity2(283, 226, 329, 1194.5f, 343);
                break;
            case 284:
                AddCity2(284, 195, 218, 1209.6f, 304.4f);
                break;
            case 285:
                AddCity2(285, 129, 93, 1228.1f, 311.3f);
                break;
            case 286:
                AddCity2(286, 301, 346, 1213.9f, 360.8f);
                break;
            case 287:
                AddCity2(287, 156, 134, 1243.7f, 320.8f);
                break;
            case 288:
                AddCity2(288, 220, 190, 1239.3f, 346.5f);
                break;
            case 289:
                AddCity2(289, 235, 350, 1243.6f, 382.5f);
                break;
            case 290:
                AddCity2(290, 405, 436, 1197.35f, 411);
                break;
            case 291:
                AddCity2(291, 725, 624, 1140.35f, 463.6f);
                break;
            case 292:
                AddCity2(292, 248, 129, 990.8f, 464.7f);
                break;
            case 293:
                AddCity2(293, 378, 230, 1009, 483.4f);
                break;
            case 294:
                AddCity2(294, 1080, 943, 1045, 565.4f);
                break;
            case 295:
                AddCity2(295, 392, 537, 1109.3f, 498.4f);
                break;
            case 296:
                AddCity2(296, 416, 281, 1031.5f, 531.5f);
                break;
            case 297:
                AddCity2(297, 290, 228, 1016.5f, 512.3f);
                break;
            case 298:
                AddCity2(298, 188, 137, 1016.5f, 527.3f);
                break;
            case 299:
                AddCity2(299, 295, 188, 1024.5f, 547.1f);
                break;
            case 300:
                AddCity2(300, 250, 196, 998.1f, 554.4f);
                break;
            case 301:
                AddCity2(301, 92, 37, 1013, 552.7f);
                break;
            case 302:
                AddCity2(302, 174, 176, 993, 553.6f);
                break;
            case 303:
                AddCity2(303, 105, 98, 1012.6f, 534);
                break;
            case 304:
                AddCity2(304, 139, 103, 1000.6f, 529.6f);
                break;
            case 305:
                AddCity2(305, 178, 132, 998.1f, 521.3f);
                break;
            case 306:
                AddCity2(306, 62, 79, 998.1f, 514.5f);
                break;
            case 307:
                AddCity2(307, 212, 180, 998.6f, 506.4f);
                break;
            case 308:
                AddCity2(308, 40, 47, 1007.9f, 494.4f);
                break;
            case 309:
                AddCity2(309, 112, 163, 998.9f, 489.5f);
                break;
            case 310:
                AddCity2(310, 138, 164, 985.4f, 489.5f);
                break;
            case 311:
                AddCity2(311, 91, 74, 994.2f, 499.9f);
                break;
            case 312:
                AddCity2(312, 168, 308, 981.5f, 530.5f);
                break;
            case 313:
                AddCity2(313, 125, 127, 966.3f, 574.2f);
                break;
            case 314:
                AddCity2(314, 76, 67, 980.5f, 573.2f);
                break;
            case 315:
                AddCity2(315, 114, 52, 976.5f, 566.8f);
                break;
            case 316:
                AddCity2(316, 36, 13, 985.4f, 561.2f);
                break;
            case 317:
                AddCity2(317, 145, 130, 970.2f, 560.7f);
                break;
            case 318:
                AddCity2(318, 97, 116, 981.6f, 554.2f);
                break;
            case 319:
                AddCity2(319, 206, 237, 980.4f, 601);
                break;
            case 320:
                AddCity2(320, 359, 277, 991, 621);
                break;
            case 321:
                AddCity2(321, 315, 287, 1014.2f, 637.8f);
                break;
            case 322:
                AddCity2(322, 398, 252, 1036.1f, 606.9f);
                break;
            case 323:
                AddCity2(323, 282, 209, 1051.2f, 637.8f);
                break;
            case 324:
                AddCity2(324, 327, 483, 1084.2f, 630.5f);
                break;
            case 325:
                AddCity2(325, 343, 231, 1061.5f, 650.5f);
                break;
            case 326:
                AddCity2(326, 406, 438, 1044.8f, 715.7f);
                break;
            case 327:
                AddCity2(327, 302, 397, 1028.2f, 734.5f);
                break;
            // Entries 328 to 336 mostly give hundredths, such as 1012.57f and 740.27f. A float
            // keeps about seven significant digits. Near 1000 its spacing is about 0.00006, so
            // 1012.57f is stored only to within about 0.00003 of 1012.57. An exact equality test
            // against such a value is unreliable.
            case 328:
                AddCity2(328, 237, 298, 1012.57f, 740.27f);
                break;
            case 329:
                AddCity2(329, 258, 227, 1020.5f, 762.5f);
                break;
            case 330:
                AddCity2(330, 48, 29, 1023.58f, 766.2f);
                break;
            case 331:
                AddCity2(331, 316, 337, 985.78f, 793.98f);
                break;
            case 332:
                AddCity2(332, 300, 320, 976.18f, 777.25f);
                break;
            case 333:
                AddCity2(333, 267, 221, 982.22f, 739);
                break;
            case 334:
                AddCity2(334, 283, 400, 952.6f, 782.2f);
                break;
            case 335:
                AddCity2(335, 276, 214, 959.94f, 801.75f);
                break;
            case 336:
                AddCity2(336, 288, 387, 952.83f, 843.8f);
                break;
            case 337:
                AddCity2(337, 35, 71, 992.9f, 1050.9f);
                break;
            case 338:
                AddCity2(338, 28, 17, 999.4f, 1060);
                break;
            // This is the highest label, and its final argument (1060.3f) is the largest in that
            // position. A new entry belongs after it as case 340, with 340 as its first argument.
            // Any loop that drives this method must then run one step further to include it.
            case 339:
                AddCity2(339, 40, 40, 1008.18f, 1060.3f);
                break;
            // Reached for 0, for negative numbers and for anything above 339. It adds nothing and
            // reports nothing. From this method alone, a caller cannot tell an out-of-range number
            // from a real entry.
            default:
                break;
        }
    }
}
