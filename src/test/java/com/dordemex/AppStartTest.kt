/*
 * Launches MainActivity signed out, waits for the login form's Password field, then writes a PNG
 * of the window drawn into a bitmap.
 */
package com.dordemex

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * The app's start as a user's: NeonApp and MainActivity under Robolectric against stubs/. Saves
 * the first screen as target/start-screen.png and prints the app's log lines.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest : AppTest() {
    @Test
    fun startShowsTheLoginScreen() {
        ShadowLog.stream = System.out
        // Signing out first removes any stored token, which would otherwise let LoginViewModel
        // skip past the login screen.
        signOut()
        val activity = launch()
        waitForText("Password")
        val view = activity.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Log output goes back to its default so later tests stay quiet.
        ShadowLog.stream = null
    }
}
