// Stand-in for the maker's market launcher used for cross-promotion: there is no market to open.
package com.miribex.PhotoFeeling.Application;

public class AppInstallHelper {

    public static void openMarket(String packageName) {
    }
}
