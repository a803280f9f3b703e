/*
 * The desktop side of the platform interface. ShowAds and InAppBtn_Clicked are stand-ins: the ad
 * and billing services are not part of this project, so no ad is shown and every purchase answers
 * unpaid (mapquiz.purchase_done stays false).
 */
package com.ralbelio.mapquiz.desktop;

import com.ralbelio.mapquiz.AdHandler;
import com.ralbelio.mapquiz.mapquiz;

import java.awt.Color;
import javax.swing.JColorChooser;
import javax.swing.SwingUtilities;

public class DesktopAdHandler implements AdHandler {
    @Override
    public void ShowMsg() {
        System.out.println(mapquiz.msg);
    }

    @Override
    public void ShowColorPicker() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Color color = JColorChooser.showDialog(null, "Map Quiz", new Color(mapquiz.r, mapquiz.g, mapquiz.b));
                if (color != null) {
                    mapquiz.r = color.getRed();
                    mapquiz.g = color.getGreen();
                    mapquiz.b = color.getBlue();
                }
                // Cancel hands back too, r/g/b as they were: the map sets its input processor back on this flag.
                mapquiz.colorchanged = true;
            }
        });
    }

    @Override
    public void ShowAds() {
        System.out.println("ad stand-in: no ad is shown");
    }

    @Override
    public void InAppBtn_Clicked(int code) {
        System.out.println("billing stand-in: purchase " + code + " not paid");
        mapquiz.msg = "لم يتم الدفع";
        ShowMsg();
    }
}
