/*
 * Stand-in for ActiveAndroid's Application (the ORM is not served by any registry these machines
 * reach): the manifest names it, and it opens the app's database at start.
 */
package com.activeandroid.app;

import com.activeandroid.Model;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Model.open(this);
    }
}
