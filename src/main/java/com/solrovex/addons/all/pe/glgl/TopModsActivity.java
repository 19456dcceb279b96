/*
 * Screen for one add-on. showActivity puts the Mod into the intent; onCreate titles the toolbar
 * with the Mod's title and adds a FragmentTopModes to the container; the toolbar's up arrow closes
 * the screen.
 */
package com.solrovex.addons.all.pe.glgl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solrovex.addons.all.pe.glgl.mod.Mod;

/**
 * Hosts FragmentTopModes, which reads the Mod under "mod" from this screen's intent.
 */
public class TopModsActivity extends AppCompatActivity {

    public static void showActivity(Context context, Mod mod) {
        Intent intent = new Intent(context, TopModsActivity.class);
        intent.putExtra("mod", mod);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_mods);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The Mod is read back from the intent that showActivity built, so a start without the mod
        // extra throws here.
        getSupportActionBar().setTitle(((Mod) getIntent().getSerializableExtra("mod")).getTitle());
        // The fragment is added only on first creation; after a recreate the fragment manager
        // restores the existing one, which a new replace would throw away.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragmentContainer, new FragmentTopModes())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This id is the up arrow enabled above; it just finishes, returning to whatever screen
        // started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
