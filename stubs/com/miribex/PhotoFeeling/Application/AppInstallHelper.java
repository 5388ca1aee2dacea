// Stand-in for the maker's app-install promotion: opens the store page of the promoted app when there is one.
package com.miribex.PhotoFeeling.Application;

import org.aurona.lib.market.MarketLauncher;

public class AppInstallHelper {

    public static void openMarket(String packageName) {
        if (packageName != null) {
            MarketLauncher.openAppPage(PhotoFeelingApplication.getContext(), packageName);
        }
    }
}
