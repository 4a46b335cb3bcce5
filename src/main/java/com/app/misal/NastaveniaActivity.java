/*
 * Lets the user edit a Nastavenia object received as the serializable extra "vstup" and hands it
 * back. onCreate copies its three flags into checkboxes, its minutes into a 0–120 picker and its
 * text size into a picker of percentage labels. potvrdit writes the widget values into that same
 * object and returns it as "vystup" with RESULT_OK. Only potvrdit sets a result, so leaving any
 * other way gives the caller RESULT_CANCELED and no data.
 */
package com.app.misal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import androidx.appcompat.app.AppCompatActivity;

public class NastaveniaActivity extends AppCompatActivity {
    CheckBox hornaLista;
    CheckBox lupa;
    CheckBox navigacia;
    NumberPicker cas;
    NumberPicker velkostPisma;
    Nastavenia nastavenia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nastavenia);

        hornaLista=findViewById(R.id.horna_lista_stav);
        lupa=findViewById(R.id.lupa_stav);
        navigacia=findViewById(R.id.navigacia_stav);
        cas=findViewById(R.id.cas_nezhasinania);
        velkostPisma=findViewById(R.id.velkost_pisma);

        // The caller must put "vstup" in the intent; without it the next line throws
        // NullPointerException.
        nastavenia=(Nastavenia)getIntent().getSerializableExtra("vstup");
        hornaLista.setChecked(nastavenia.isHornaListaState());
        lupa.setChecked(nastavenia.isLupaState());
        navigacia.setChecked(nastavenia.isNavigaciaState());

        //minuty nezhasinania, 0 vypina
        cas.setMinValue(0);
        cas.setMaxValue(120);
        cas.setValue(nastavenia.getCasNezhasinania());

        // 100% az 250% po 5, ako zvacsit a zmensit v MainActivity
        String[] percenta=new String[31];
        // Index i shows 100+5i: index 0 is "100%" and index 30 is "250%".
        for (int i=0;i<percenta.length;i++){
            percenta[i]=(100+i*5)+"%";
        }
        velkostPisma.setMinValue(0);
        velkostPisma.setMaxValue(percenta.length-1);
        velkostPisma.setDisplayedValues(percenta);
        // This reverses that mapping: 150 gives index 10, and a size off the 5-step, such as 103,
        // truncates to index 0.
        velkostPisma.setValue((nastavenia.getVelkostPisma()-100)/5);
    }

    public void potvrdit(View view){
        nastavenia.setHornaListaState(hornaLista.isChecked());
        nastavenia.setLupaState(lupa.isChecked());
        nastavenia.setNavigaciaState(navigacia.isChecked());
        nastavenia.setCasNezhasinania(cas.getValue());
        // Index 4 becomes 120.
        nastavenia.setVelkostPisma(100+velkostPisma.getValue()*5);

        Intent i=new Intent();
        i.putExtra("vystup", nastavenia);
        setResult(RESULT_OK,i);
        finish();
    }
}
