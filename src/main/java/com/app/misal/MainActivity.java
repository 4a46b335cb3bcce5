/*
 * Shows a missal stored as HTML pages in the app's assets inside a WebView, with text zoom,
 * page-wise scrolling, switchable toolbars and a keep-screen-on timer. All settings live in one
 * Nastavenia object. It is loaded from SharedPreferences as JSON in onCreate, changed by the
 * buttons and gestures, exchanged with NastaveniaActivity through Intent extras, and written back
 * in onStop. After every page load nastavenieLupyANavigacie reapplies toolbar visibility and zoom,
 * treating pages listed in jeMenu as menus, and velkostPosuvu recomputes the scroll step. The
 * timer starts in onCreate, stops in onPause, and restarts in onResume or on the next tap after it
 * has run out.
 */
package com.app.misal;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class MainActivity extends AppCompatActivity {
    ImageView btZmensit;
    ImageView btZvacsit;
    TextView percenta;
    ImageView lupa;
    ImageView lupa2;
    LinearLayout bocnaLista;
    RelativeLayout hornaLista;
    LinearLayout dolnaLista;
    /**
     * Tracks whether the side panel with the zoom controls is shown. It is kept by hand rather
     * than read from the view, so every show or hide of bocnaLista has to update it too.
     */
    boolean viditelnostBocnejListy;
    WebView webView;
    TextView nazov;
    /**
     * Fraction of the WebView height moved per nahor or nadol press, either 0.97 or 0.93, set
     * after each page load by velkostPosuvu(String).
     */
    public float velkostPosuvu;
    /**
     * Keep-screen-on time in minutes, copied from the settings; 0 turns the timer off.
     */
    int cas;
    CountDownTimer timer;
    /**
     * True while the countdown runs. It stops a second timer from being started and tells onPause
     * and onActivityResult that one must be cancelled.
     */
    boolean timerIsRunning;
    Nastavenia nastavenia;
    SharedPreferences preferences;
    /**
     * Name of the SharedPreferences file that holds the settings; the next constant is the key
     * under which they are stored as one JSON string.
     */
    public static final String NAZOV= "mypref";
    public static final String NASTAVENIE="nastavenie";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        viditelnostBocnejListy=false;
        btZmensit=findViewById(R.id.zmensit);
        btZvacsit=findViewById(R.id.zvacsit);
        percenta=findViewById(R.id.percenta);
        lupa=findViewById(R.id.lupa);
        lupa2=findViewById(R.id.lupa2);
        bocnaLista=findViewById(R.id.bocna_lista);
        webView =findViewById(R.id.webview);
        nazov=findViewById(R.id.url);
        hornaLista=findViewById(R.id.horna_lista);
        dolnaLista=findViewById(R.id.dolna_lista);

        nastavenia=new Nastavenia();
        preferences = getSharedPreferences(NAZOV,MODE_PRIVATE);
        Gson gson =new Gson();
        // An empty string is the default when nothing has been saved yet, and it selects the
        // defaults below.
        String json=preferences.getString(NASTAVENIE,"");

        if (!json.isEmpty()) {
            nastavenia = gson.fromJson(json, Nastavenia.class);

    } else {
         // First-run defaults: 100 percent text zoom, top bar, magnifier buttons and bottom
         // navigation shown, and 30 minutes of keeping the screen on.
         nastavenia.setVelkostPisma(100);
         nastavenia.setHornaListaState(true);
         nastavenia.setLupaState(true);
         nastavenia.setNavigaciaState(true);
         nastavenia.setCasNezhasinania(30);


           }
        cas=nastavenia.getCasNezhasinania();
        String url="file:///android_asset/MISÁL/Misál-2022.htm";

        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled, and the page is laid out at its wide viewport and zoomed out to
        // fit the screen width.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //gestures dvojklik
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap after the countdown has ended starts a new one, so the screen stays on
                // again while reading; a running timer is not restarted.
                if (!timerIsRunning){nezhasinanie();}
                if (viditelnostBocnejListy == true) {
                    bocnaLista.setVisibility(View.INVISIBLE);
                    viditelnostBocnejListy = false;
                }
                return true;
            }


            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // On menu pages the bottom bar stays as nastavenieLupyANavigacie set it. On other
                // pages a double tap toggles it and stores the choice, which onStop then saves.
                if (!jeMenu(webView.getUrl())) {
                    if (dolnaLista.getVisibility() == View.VISIBLE) {
                        dolnaLista.setVisibility(View.GONE);
                        nastavenia.setNavigaciaState(false);
                    }else {
                        dolnaLista.setVisibility(View.VISIBLE);
                        nastavenia.setNavigaciaState(true);
                    }
                }
                return true;
            }

        });


        // find click
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch goes through the detector so that single and double taps on the page
                // are recognised.
                return gestureDetector.onTouchEvent(event);
            }
        });

        //loading urls
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every load, including links followed inside the WebView, so toolbars,
                // zoom and scroll step always match the page now shown.
                nastavenieLupyANavigacie();
                //now text title will be same as web page title
                nazov.setText(view.getTitle());

                velkostPosuvu(url);

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Decides which links the WebView may open: returning false lets it load, and
                // returning true drops the navigation.
                String odkazNaPresmerovanie = null;
                try {
                    odkazNaPresmerovanie = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.i("odkaz na presmerovanie", odkazNaPresmerovanie);
                //anchor nech sa zobrazi v view
                if(odkazNaPresmerovanie.contains("#")) {
                    // Links with a fragment, such as jumps inside a page, are allowed without
                    // checking the asset.
                    return false;
                }
                //zoznam pozehnani nech sa zobrazi v view
                else if (odkazNaPresmerovanie.contentEquals("file:///android_asset/MISÁL/Menu/POZEHNANIA/Zoznam pozehnani.htm") ||
                        odkazNaPresmerovanie.contentEquals("file:///android_asset/MISÁL/Menu/POZEHNANIA/Požehnanie domu v období Zjavenia Pána.htm") ||
                        odkazNaPresmerovanie.contentEquals("file:///android_asset/MISÁL/Menu/POZEHNANIA/Požehnanie domu cez rok.htm") ||
                        odkazNaPresmerovanie.contentEquals("file:///android_asset/MISÁL/Menu/POZEHNANIA/Požehnanie matky.htm")){
                    // These four pages are allowed by exact match, before the asset check below,
                    // which looks paths up with '+' in place of spaces.
                    return false;
                }
                if(odkazNaPresmerovanie.contains(" ")){
                    odkazNaPresmerovanie=odkazNaPresmerovanie.replace(' ','+');}
                Log.i("odkazNaPresmerovanie+", odkazNaPresmerovanie);
                final AssetManager mg = getResources().getAssets();
                try {
                    InputStream is = mg.open(odkazNaPresmerovanie.substring(22));
                    is.close();
                    Log.i("existencia suboru","existuje");
                   return false;}
                catch (IOException e) {
                    Log.i("existencia suboru","neexistuje");
                }
                return  true;
            }
        });

        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);

        webView.loadUrl(url);
        // Applies the saved zoom and toolbar visibility right after starting the first load.
        prevedenieNastaveni();

        nezhasinanie();
    }



    /**
     * Keeps the screen on for cas minutes: the window flag is set now and cleared when the
     * countdown ends. For cas = 30 the timer runs 30 * 1000 * 60 = 1,800,000 ms and ticks every
     * 10,000 ms. Each tick logs the remaining time in ten-second units, 180 at the start. With cas
     * == 0 nothing happens and timerIsRunning stays false.
     */
    void nezhasinanie(){
        //validacia hodnoty
        if (cas!=0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            timer = new CountDownTimer(cas * 1000 * 60, 1000 * 10) {

                @Override
                public void onTick(long millisUntilFinished) {
                    Log.d("cas do konca-10sekundy", String.valueOf(millisUntilFinished / 10000));
                }

                @Override
                public void onFinish() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    timerIsRunning = false;
                }
            }.start();
            // The flag is set right after start(), so callers that check it see true from here on.
            timerIsRunning = true;
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        // Saves the whole settings object as JSON so the next onCreate can restore it; commit
        // writes synchronously before the activity stops.
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(nastavenia);
        editor.putString(NASTAVENIE,json);
        editor.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After a configuration change such as rotation, the page is reloaded and the wide
        // viewport and stored text zoom are applied again; onPageFinished then runs again for the
        // reloaded page.
        super.onConfigurationChanged(newConfig);
        //Zmena v konfiguracii (napr. otocenie obrazovky)
        webView.reload();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setTextZoom(nastavenia.getVelkostPisma());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Back button nastavenie
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            // The back key first walks the WebView history; only when there is no earlier page
            // does the default handling take over.
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggles the side panel. When showing it, the percent label is refreshed from the settings
     * first, since zoom may have changed elsewhere.
     */
    public void lupa(View view){
        if (viditelnostBocnejListy==true){
            bocnaLista.setVisibility(View.INVISIBLE);
            viditelnostBocnejListy=false;}
        else {
            bocnaLista.setVisibility(View.VISIBLE);
            percenta.setText(nastavenia.getVelkostPisma()+"%");
            viditelnostBocnejListy=true;}
    }

    /**
     * Lowers text zoom by 5 percent only while it is above 100, so from the default 100 it cannot
     * go lower. The new value is shown, applied to the WebView and stored in the settings.
     */
    public void zmensit(View view) {
        int velkost=nastavenia.getVelkostPisma();
        if (velkost>100) {
            velkost=velkost-5;
            percenta.setText(velkost+"%");
            webView.getSettings().setTextZoom(velkost);
            nastavenia.setVelkostPisma(velkost);
       }
    }

    /**
     * Raises text zoom by 5 percent only while it is below 250, so steps from 100 stop at 250. For
     * example, 245 becomes 250, and further presses change nothing.
     */
    public void zvacsit(View view) {
        int velkost=nastavenia.getVelkostPisma();
        if (velkost<250) {
            velkost=velkost+5;
        percenta.setText(velkost+"%");
nastavenia.setVelkostPisma(velkost);
             webView.getSettings().setTextZoom(velkost);
        }
    }

    /**
     * Returns true only for the exact URL strings listed, compared as the WebView reports them.
     * The same page with a #fragment, or any other form of the path, does not match and returns
     * false.
     */
    public boolean jeMenu (String url){
        switch (url) {
            //PRIAME MISALOVE LISTY

            case "file:///android_asset/MIS%C3%81L/Mis%C3%A1l-2022.htm":
            case "file:///android_asset/MIS%C3%81L/Lekcie.htm":
            case "file:///android_asset/MIS%C3%81L/Mis%C3%A1l.2022+1.htm":
            case "file:///android_asset/MIS%C3%81L/1.Advent/Advent.htm":
            case "file:///android_asset/MIS%C3%81L/2.Vianoce/Vianoce.htm":
            case "file:///android_asset/MIS%C3%81L/3.Post/Post.htm":
            case "file:///android_asset/MIS%C3%81L/4.VelkaNoc/VelkaNoc.htm":
            case "file:///android_asset/MIS%C3%81L/4.VelkaNoc/Sviatky.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/CezRok.htm":
            case "file:///android_asset/MIS%C3%81L/6.Svati/Svatci-2.htm":
            case "file:///android_asset/MIS%C3%81L/6.Svati/01/SV01.htm":
            case "file:///android_asset/MIS%C3%81L/6.Svati/02/SV02.htm":
            case "file:///android_asset/MIS%C3%81L/6.Svati/03/SV03.htm":
            case "file:///android_asset/MIS%C3%81L/6.Svati/04/SV04.htm":
            case "file:///android_asset/MIS%C3%81L/6.Svati/05/SV05.htm":
            case "file:///android_asset/MIS%C3%81L/6.Svati/06/SV06.htm":
            case "file:///android_asset/MIS%C3%81L/6.Svati/07/SV07.htm":
            case "file:///android_asset/MIS%C3%81L/6.Svati/08/SV08.htm":
            case "file:///android_asset/MIS%C3%81L/6.Svati/09/SV09.htm":
            case "file:///android_asset/MIS%C3%81L/6.Svati/10/SV10.htm":
            case "file:///android_asset/MIS%C3%81L/6.Svati/11/SV11.htm":
            case "file:///android_asset/MIS%C3%81L/6.Svati/12/SV12.htm":
            case "file:///android_asset/MIS%C3%81L/6.Svati/MARIA/Maria.htm":
            case "file:///android_asset/MIS%C3%81L/7.Votivne/Votivne.htm":
            case "file:///android_asset/MIS%C3%81L/6.Svati/Spolocne.omse/01.Posv.chramu.htm":
            case "file:///android_asset/MIS%C3%81L/7.Votivne/Kantry.htm":
            case "file:///android_asset/MIS%C3%81L/Menu/Menu.htm":
            case "file:///android_asset/MIS%C3%81L/Menu/VSRM.htm":
            case "file:///android_asset/MIS%C3%81L/Menu/Poboznosti.htm":
            case "file:///android_asset/MIS%C3%81L/Menu/MODLITEBNIK/Modlitebnik.htm":
            case "file:///android_asset/MIS%C3%81L/Menu/Adoracie/Adoracie.htm":
            case "file:///android_asset/MIS%C3%81L/Menu/POZEHNANIA/Pozehnania.htm":
            case "file:///android_asset/MIS%C3%81L/Menu/CHRAM/Chram.htm":
            case "file:///android_asset/MIS%C3%81L/Menu/POMAZANIE/Pomazanie.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/01/T01.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/02/T02.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/03/T03.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/04/T04.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/05/T05.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/06/T06.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/07/T07.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/08/T08.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/09/T09.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/10/T10.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/11/T11.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/12/T12.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/13/T13.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/14/T14.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/15/T15.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/16/T16.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/17/T17.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/18/T18.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/19/T19.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/20/T20.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/21/T21.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/22/T22.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/23/T23.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/24/T24.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/25/T25.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/26/T26.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/27/T27.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/28/T28.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/29/T29.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/30/T30.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/31/T31.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/32/T32.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/33/T33.htm":
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/34/T34.htm":


            case "file:///android_asset/MIS%C3%81L/6.Svati/MisalA.htm":
            case "file:///android_asset/MIS%C3%81L/6.Svati/MisalP.htm":
            case "file:///android_asset/MIS%C3%81L/6.Svati/MisalR.htm":
            case "file:///android_asset/MIS%C3%81L/6.Svati/MisalV.htm":
            case "file:///android_asset/MIS%C3%81L/6.Svati/MisalVN.htm":
            case "file:///android_asset/MIS%C3%81L/Menu/MenuKrst.htm":
            case "file:///android_asset/MIS%C3%81L/Menu/MenuSobas.htm":
            case "file:///android_asset/MIS%C3%81L/Menu/Pohreby/Pohreby.htm":
                return true;
            default:

                return false;

        }
    }

    public void velkostPosuvu(String url){
        String urlNew=null;
        Log.i("URLenc", url);
        try {
            urlNew = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("URLdec", urlNew);
        if(urlNew.contains(" ")){
            urlNew=urlNew.replace(' ','+');}
        String cesta = urlNew.substring(22);
        if (cesta.contains("#")){
            cesta=cesta.substring(0,cesta.indexOf("#"));
            Log.i("URLdec##", cesta);
        }
        Element spolOmse=null;
        final AssetManager mg = getResources().getAssets();
            try {
                InputStream is = mg.open(cesta);
                BufferedReader r = new BufferedReader(new InputStreamReader(is));
                StringBuilder total = new StringBuilder();
                String line;
                // readLine drops line endings, so each line gets '\n' back before the text is
                // parsed.
                while ((line = r.readLine()) != null) {
                    total.append(line).append('\n');
                }
                String result = total.toString();
                Document doc = Jsoup.parse(result);
                spolOmse = doc.getElementById("clicker");
                if (is != null){
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        if (spolOmse==null){Log.i("lista spolocne omse","neni pritomna");
            velkostPosuvu=0.97f;}
        else {velkostPosuvu=0.93f;
            Log.i("lista spolocne omse","je pritomna");}
    }

    /**
     * Scrolls up one step in a 500 ms animation. If more than one view height lies above, it moves
     * by height * velkostPosuvu, for example 1000 px * 0.97 = 970 px; otherwise it goes straight
     * to the top.
     */
    public void nahor(View view){

        if ((webView.getScrollY()-webView.getHeight())>0){

            ObjectAnimator anim = ObjectAnimator.ofInt(webView, "scrollY", webView.getScrollY(), webView.getScrollY() - (int) (webView.getHeight() * velkostPosuvu));
            anim.setDuration(500).start();
        }
        else {
            ObjectAnimator anim = ObjectAnimator.ofInt(webView, "scrollY", webView.getScrollY(), 0);
            anim.setDuration(500).start();
        }

    }

    /**
     * Scrolls down one step in 500 ms, where vyskaStranky is the rendered page height (content
     * height times scale). If at least two view heights remain below the current position, it
     * moves by height * velkostPosuvu. If at least one remains, it goes to the bottom: height
     * 1000, scroll 0 and page 1500 give a target of 500. Otherwise it does nothing.
     */
    public void nadol(View view) {
        int scrolly=webView.getScrollY();
        int vyskaStranky=(int) (webView.getContentHeight()*webView.getScale());
        if ((vyskaStranky)>=(webView.getHeight()*2+scrolly)){

        ObjectAnimator anim = ObjectAnimator.ofInt(webView, "scrollY", webView.getScrollY(), webView.getScrollY() + (int) (webView.getHeight() * velkostPosuvu));
            anim.setDuration(500).start();
        }
        else if ((vyskaStranky)>=(webView.getHeight()+scrolly)){
            ObjectAnimator anim = ObjectAnimator.ofInt(webView, "scrollY", webView.getScrollY(), (int)(webView.getContentHeight() * webView.getScale()) - webView.getHeight());
            anim.setDuration(500).start();
        }
    }

    /**
     * Opens the settings screen with the current settings under "vstup"; request code 1 is matched
     * in onActivityResult.
     */
    public void menu(View view) {
        Intent i=new Intent(this,NastaveniaActivity.class);
        i.putExtra("vstup", nastavenia);
        startActivityForResult(i,1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode ==RESULT_OK){
                    // Replaces the settings with the edited copy from "vystup" and applies it at
                    // once.
                    nastavenia = (Nastavenia)data.getSerializableExtra("vystup");
                    prevedenieNastaveni();
                    // Only a changed keep-on time restarts the countdown. Any running timer is
                    // cancelled and the flag cleared first so that just one timer runs, then
                    // nezhasinanie starts again with the new minutes.
                    if (cas!=nastavenia.getCasNezhasinania()){

                        cas=nastavenia.getCasNezhasinania();
                        if (timerIsRunning){
                            timer.cancel();
                            timerIsRunning=false;
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                        nezhasinanie();
                    }
                    // The side panel is hidden and its tracking flag reset together, so the next
                    // lupa press shows it.
                    bocnaLista.setVisibility(View.INVISIBLE);
                    viditelnostBocnejListy=false;
                }
                break;
        }
    }

    /**
     * Applies zoom and bottom-bar visibility from the settings, then lets nastavenieLupyANavigacie
     * override them for menu pages, and finally applies the top bar, which does not depend on the
     * page.
     */
    private void prevedenieNastaveni() {
        //velkost pisma
        webView.getSettings().setTextZoom(nastavenia.getVelkostPisma());

        //zobrazenie navigacie
        if(nastavenia.isNavigaciaState()){
            dolnaLista.setVisibility(View.VISIBLE);
        }else {dolnaLista.setVisibility(View.GONE);}

        nastavenieLupyANavigacie();

        //zobrazenie hornej lisy
        if(nastavenia.isHornaListaState()){
            hornaLista.setVisibility(View.VISIBLE);
        }else {hornaLista.setVisibility(View.GONE);}

    }

    /**
     * On menu pages zoom is forced to 100 and the magnifier buttons, bottom bar and side panel are
     * hidden; other pages get the stored zoom and the magnifier and navigation choices. Hiding
     * here uses INVISIBLE, which keeps the layout space, while prevedenieNastaveni and onDoubleTap
     * use GONE.
     */
    public void nastavenieLupyANavigacie(){
        String url=webView.getUrl();
        if (jeMenu(url)) {

            webView.getSettings().setTextZoom(100);
            lupa.setVisibility(View.INVISIBLE);
            lupa2.setVisibility(View.INVISIBLE);
            dolnaLista.setVisibility(View.INVISIBLE);
            bocnaLista.setVisibility(View.INVISIBLE);
        } else {
            webView.getSettings().setTextZoom(nastavenia.getVelkostPisma());
            if (nastavenia.isLupaState()) {
                lupa.setVisibility(View.VISIBLE);
                lupa2.setVisibility(View.VISIBLE);
            } else {
                lupa.setVisibility(View.INVISIBLE);
                lupa2.setVisibility(View.INVISIBLE);
            }
            if (nastavenia.isNavigaciaState()) {
                dolnaLista.setVisibility(View.VISIBLE);
            } else {
                dolnaLista.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops the countdown and lets the screen turn off normally.
        if (timerIsRunning){
            timer.cancel();
            timerIsRunning=false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Restarts the countdown on return. On first start onCreate has already started one, and
        // this check keeps a second one from being made.
        if (!timerIsRunning){
            nezhasinanie();
        }
        super.onResume();
    }
}
