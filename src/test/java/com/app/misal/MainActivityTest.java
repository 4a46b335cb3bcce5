/*
 * Robolectric tests that drive MainActivity from the app's launch intent, with WebView replaced by
 * ShadowStranka so that URLs, content height and scale look as a browser reports them. Each test
 * first calls spusti, which fills controller, activity and webView for the other helpers. otvor
 * fakes a finished page load, cakaj advances the main looper so delayed work such as the screen
 * timeout runs, klik and dvojklik send taps, and svieti reads the keep-screen-on flag. The tests
 * then check defaults, per-page controls, links, zoom, scrolling, navigation, timeout,
 * persistence, back, rotation and the settings round trip.
 */
package com.app.misal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStranka.class)
public class MainActivityTest {
    /**
     * This is the start page expected after launch; on it the zoom and navigation controls stay
     * hidden.
     */
    static final String ZACIATOK = "file:///android_asset/MISÁL/Misál-2022.htm";
    static final String CITANIE = "file:///android_asset/MISÁL/Citanie.htm";

    ActivityController<MainActivity> controller;
    MainActivity activity;
    WebView webView;

    /**
     * Each call builds a new activity, so calling it again after stop simulates a fresh start that
     * must read its settings back from preferences; setup runs the lifecycle from create through
     * resume.
     */
    void spusti() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
    }

    /** Prehliadac nacita stranku a ohlasi klientovi jej koniec. */
    void otvor(String url) {
        // Robolectric only records the URL, so the history entry is pushed before getUrl is read,
        // and onPageFinished gets the encoded URL a browser would report.
        webView.loadUrl(url);
        shadowOf(webView).pushEntryToHistory(url);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
    }

    void cakaj(Duration cas) {
        shadowOf(Looper.getMainLooper()).idleFor(cas);
    }

    void klik(long kedy) {
        // Both events are timestamped kedy ms ahead of now and the release comes 50 ms after the
        // press, so each call is one short tap; dvojklik spaces two taps 100 ms apart.
        long t = SystemClock.uptimeMillis() + kedy;
        webView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    void dvojklik() {
        klik(0);
        klik(100);
        // One second of looper time lets delayed tap handling finish before the asserts.
        cakaj(Duration.ofSeconds(1));
    }

    boolean svieti() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void startOtvoriZaciatokSPredvolenymiNastaveniami() {
        spusti();
        // These are the defaults when no settings are stored: text at 100%, all three flags on and
        // 30 minutes of keep-on.
        assertEquals(ZACIATOK, shadowOf(webView).getLastLoadedUrl());
        assertEquals(100, activity.nastavenia.getVelkostPisma());
        assertTrue(activity.nastavenia.isHornaListaState());
        assertTrue(activity.nastavenia.isLupaState());
        assertTrue(activity.nastavenia.isNavigaciaState());
        assertEquals(30, activity.nastavenia.getCasNezhasinania());
        assertEquals(View.VISIBLE, activity.hornaLista.getVisibility());
        assertTrue(svieti());
    }

    @Test
    public void koniecStrankyNastaviNazovOvladanieAKrokPosunu() {
        spusti();
        // The size is set before loading so the two pages show how it applies: the start page
        // keeps zoom 100 and hides the zoom button and bottom bar, while Citanie uses 150.
        activity.nastavenia.setVelkostPisma(150);
        otvor(ZACIATOK);
        assertEquals(webView.getTitle(), activity.nazov.getText().toString());
        assertEquals(100, webView.getSettings().getTextZoom());
        assertEquals(View.INVISIBLE, activity.lupa.getVisibility());
        assertEquals(View.INVISIBLE, activity.lupa2.getVisibility());
        assertEquals(View.INVISIBLE, activity.dolnaLista.getVisibility());

        otvor(CITANIE);
        assertEquals(150, webView.getSettings().getTextZoom());
        assertEquals(View.VISIBLE, activity.lupa.getVisibility());
        assertEquals(View.VISIBLE, activity.dolnaLista.getVisibility());
        // The scroll step is a fraction of the view height that differs by page: 0.97 here and
        // 0.93 on Spolocne.
        assertEquals(0.97f, activity.velkostPosuvu, 0f);

        otvor("file:///android_asset/MISÁL/Spolocne.htm");
        assertEquals(0.93f, activity.velkostPosuvu, 0f);

        // This page also hides the zoom button.
        otvor("file:///android_asset/MISÁL/Misál.2022+1.htm");
        assertEquals(View.INVISIBLE, activity.lupa.getVisibility());
    }

    @Test
    public void odkazyNaKotvyPozehnaniaAExistujuceStrankyOstavajuVoView() {
        spusti();
        WebViewClient klient = shadowOf(webView).getWebViewClient();
        // URLs are percent-encoded as a browser passes them; false means the WebView loads the
        // link itself, and true is expected only for Chyba.htm, which is not an existing page.
        String misal = "file:///android_asset/MIS%C3%81L/";
        assertFalse(klient.shouldOverrideUrlLoading(webView, misal + "Citanie.htm#koniec"));
        assertFalse(klient.shouldOverrideUrlLoading(webView, misal + "Menu/POZEHNANIA/Po%C5%BEehnanie%20matky.htm"));
        assertFalse(klient.shouldOverrideUrlLoading(webView, misal + "Mis%C3%A1l.2022+1.htm"));
        assertTrue(klient.shouldOverrideUrlLoading(webView, misal + "Chyba.htm"));
    }

    @Test
    public void lupaUkazePercentaAPismoSaMeniPoPatOdStoDoDvestoPatdesiat() {
        spusti();
        otvor(CITANIE);
        activity.findViewById(R.id.lupa).performClick();
        assertEquals(View.VISIBLE, activity.bocnaLista.getVisibility());
        assertEquals("100%", activity.percenta.getText().toString());
        // Shrinking at 100 keeps 100, the lower limit.
        activity.findViewById(R.id.zmensit).performClick();
        assertEquals(100, activity.nastavenia.getVelkostPisma());
        activity.findViewById(R.id.zvacsit).performClick();
        assertEquals("105%", activity.percenta.getText().toString());
        assertEquals(105, webView.getSettings().getTextZoom());
        // Forty more steps from 105 would reach 305, so the size must stop at 250.
        for (int i = 0; i < 40; i++) {
            activity.findViewById(R.id.zvacsit).performClick();
        }
        assertEquals(250, activity.nastavenia.getVelkostPisma());
        assertEquals(250, webView.getSettings().getTextZoom());
        activity.findViewById(R.id.lupa2).performClick();
        assertEquals(View.INVISIBLE, activity.bocnaLista.getVisibility());
    }

    int posun(int tlacidlo, int odkial) {
        // Sets the start position, clicks, and waits a second so an animated scroll can end before
        // the final position is read.
        webView.setScrollY(odkial);
        activity.findViewById(tlacidlo).performClick();
        cakaj(Duration.ofSeconds(1));
        return webView.getScrollY();
    }

    @Test
    public void tlacidlaPosuvajuOKrokAleboNaKraj() {
        spusti();
        otvor(CITANIE);
        int vyska = 1000;
        // With a height of 1000 the step is 970.
        int krok = (int) (vyska * 0.97f);
        // ramec WebView rozmiestnuje prehliadac
        ReflectionHelpers.setField(webView, "mBottom", vyska);
        // Content of 5000 at scale 1 leaves 4000 as the lowest scroll position.
        ShadowStranka.vyskaObsahu = 5 * vyska;
        assertEquals(krok, posun(R.id.nadol, 0));
        // From 3500 a full step would pass 4000, so it stops at the bottom; from 4001, already
        // past it, nothing moves; up from 3000 a full step gives 2030; up from 1000 it lands on 0,
        // not 30.
        assertEquals(4 * vyska, posun(R.id.nadol, 3 * vyska + vyska / 2));
        assertEquals(4 * vyska + 1, posun(R.id.nadol, 4 * vyska + 1));
        assertEquals(3 * vyska - krok, posun(R.id.nahor, 3 * vyska));
        assertEquals(0, posun(R.id.nahor, vyska));
    }

    @Test
    public void dvojklikPrepinaNavigaciuMimoMenuAKlikSkryjeBocnuListu() {
        spusti();
        // On the start page a double tap leaves navigation on.
        dvojklik();
        assertTrue(activity.nastavenia.isNavigaciaState());
        otvor(CITANIE);
        dvojklik();
        assertEquals(View.GONE, activity.dolnaLista.getVisibility());
        assertFalse(activity.nastavenia.isNavigaciaState());
        dvojklik();
        assertEquals(View.VISIBLE, activity.dolnaLista.getVisibility());
        assertTrue(activity.nastavenia.isNavigaciaState());

        // This opens the side bar; 31 minutes exceed the default 30, so the flag drops, and a
        // single tap must then hide the bar and restore the flag.
        activity.lupa(null);
        cakaj(Duration.ofMinutes(31));
        assertFalse(svieti());
        klik(0);
        cakaj(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, activity.bocnaLista.getVisibility());
        assertTrue(svieti());
    }

    @Test
    public void obrazovkaSvietiZadaneMinutyAPoOdchodeZhasne() {
        spusti();
        assertTrue(svieti());
        // Pausing clears the flag and resuming sets it again, restarting the 30-minute count: the
        // screen is on after 29 minutes and off after 31.
        controller.pause();
        assertFalse(svieti());
        controller.resume();
        assertTrue(svieti());
        cakaj(Duration.ofMinutes(29));
        assertTrue(svieti());
        cakaj(Duration.ofMinutes(2));
        assertFalse(svieti());
    }

    @Test
    public void nulaMinutNechaObrazovkuZhasinat() {
        // Stored JSON holding only casNezhasinania 0 must give a screen that never stays on, even
        // after a tap.
        RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.NAZOV, Context.MODE_PRIVATE).edit()
                .putString(MainActivity.NASTAVENIE, "{\"casNezhasinania\":0}").commit();
        spusti();
        assertFalse(svieti());
        klik(0);
        cakaj(Duration.ofSeconds(1));
        assertFalse(svieti());
    }

    @Test
    public void nastaveniaSaUloziaPriZastaveniAPlatiaPriDalsomStarte() {
        spusti();
        otvor(CITANIE);
        activity.zvacsit(null);
        dvojklik();
        // Pause and stop must save the settings to preferences; the second spusti builds a new
        // activity that reads 105 and navigation off.
        controller.pause().stop();
        spusti();
        assertEquals(105, activity.nastavenia.getVelkostPisma());
        assertFalse(activity.nastavenia.isNavigaciaState());
    }

    void spat() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void spatIdeVHistoriiStrankyInakZavrieAktivitu() {
        spusti();
        otvor(ZACIATOK);
        otvor(CITANIE);
        // With two history entries the first back calls goBack once; the second, with nothing to
        // go back to, finishes the activity without another goBack.
        spat();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        spat();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otocenieZnovaNacitaStrankuSoZvolenymPismom() {
        spusti();
        otvor(CITANIE);
        activity.zvacsit(null);
        Configuration otocena = new Configuration(activity.getResources().getConfiguration());
        otocena.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // assertSame means the activity handles rotation itself instead of being recreated; the
        // page is reloaded once and keeps the chosen 105% zoom.
        controller.configurationChange(otocena);
        assertSame(activity, controller.get());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals(105, webView.getSettings().getTextZoom());
    }

    @Test
    public void nastaveniaZmeniaHlavnuObrazovkuASpatNicNemeni() {
        spusti();
        otvor(CITANIE);
        activity.findViewById(R.id.menu).performClick();
        // The menu button must start NastaveniaActivity for a result with request code 1.
        ShadowActivity.IntentForResult poziadavka = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, poziadavka.requestCode);
        NastaveniaActivity obrazovka = Robolectric.buildActivity(NastaveniaActivity.class, poziadavka.intent).setup().get();
        obrazovka.hornaLista.setChecked(false);
        // Back sets no result, so the unchecked top bar must not reach the main screen.
        obrazovka.onBackPressed();
        shadowOf(activity).receiveResult(poziadavka.intent, shadowOf(obrazovka).getResultCode(), shadowOf(obrazovka).getResultIntent());
        assertEquals(View.VISIBLE, activity.hornaLista.getVisibility());

        activity.lupa(null);
        // The side bar's second menu button opens the same screen, prefilled from the current
        // settings: 30 minutes and picker index 0 for 100%.
        activity.findViewById(R.id.menu2).performClick();
        poziadavka = shadowOf(activity).getNextStartedActivityForResult();
        obrazovka = Robolectric.buildActivity(NastaveniaActivity.class, poziadavka.intent).setup().get();
        assertTrue(obrazovka.hornaLista.isChecked());
        assertEquals(30, obrazovka.cas.getValue());
        assertEquals(0, obrazovka.velkostPisma.getValue());
        obrazovka.hornaLista.setChecked(false);
        obrazovka.cas.setValue(5);
        // Index 4 maps to 120%, the zoom checked below.
        obrazovka.velkostPisma.setValue(4);
        obrazovka.findViewById(R.id.potvrdit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(obrazovka).getResultCode());
        assertTrue(obrazovka.isFinishing());
        shadowOf(activity).receiveResult(poziadavka.intent, Activity.RESULT_OK, shadowOf(obrazovka).getResultIntent());

        // Applying the result hides the top bar, sets zoom to 120, closes the side bar and
        // restarts the keep-on count at 5 minutes: on at 4, off at 6.
        assertEquals(View.GONE, activity.hornaLista.getVisibility());
        assertEquals(120, webView.getSettings().getTextZoom());
        assertEquals(View.INVISIBLE, activity.bocnaLista.getVisibility());
        cakaj(Duration.ofMinutes(4));
        assertTrue(svieti());
        cakaj(Duration.ofMinutes(2));
        assertFalse(svieti());
        controller.pause().stop();
        // After stop, the saved JSON must hold the new size.
        String json = activity.preferences.getString(MainActivity.NASTAVENIE, "");
        assertEquals(120, new Gson().fromJson(json, Nastavenia.class).getVelkostPisma());
    }
}
