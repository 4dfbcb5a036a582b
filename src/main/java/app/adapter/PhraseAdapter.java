package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.FavoriteStore;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

import com.phras.phrasesbeautiful.R;

import java.util.ArrayList;

/**
 * Shows phrases with a favorite icon and five action icons. The ad objects and requests are public
 * so the row click listeners can read and replace them.
 */
public class PhraseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public FavoriteStore favoriteDb;
    public ArrayList<Phrase> phrases;
    public ArrayList<Phrase> favorites = new ArrayList<>();
    public InterstitialAd firstAd;
    public InterstitialAd secondAd;
    public InterstitialAd thirdAd;
    public InterstitialAd whatsappAd;
    public InterstitialAd instagramAd;
    // When set, an interstitial is shown as soon as it finishes loading.
    public boolean showOnLoad = false;
    public AdRequest firstRequest;
    public AdRequest secondRequest;
    public AdRequest thirdRequest;
    public AdRequest whatsappRequest;
    public AdRequest instagramRequest;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.massegeonline_layout, parent, false);
        return new PhraseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhraseViewHolder tag = (PhraseViewHolder) holder;
        Phrase phrase = phrases.get(position);
        tag.title.setText(phrase.text);
        tag.subtitle.setText(phrase.type);
        tag.rowLayout.setOnClickListener(new NoOpClickListener(this));
            if (isFavorite(phrases.get(position))) {
                tag.favoriteIcon.setImageResource(R.drawable.ic_favorite_red_24dp);
            } else {
                tag.favoriteIcon.setImageResource(R.drawable.ic_favorite_border_black_24dp);
            }
        // Listeners are rebuilt on every bind, so a recycled holder never keeps the previous row's
        // position.
        tag.favoriteIcon.setOnClickListener(new FavoriteClickListener(this, position, tag));
        tag.firstActionIcon.setOnClickListener(new ClipboardAdClickListener(this, position));
        tag.secondActionIcon.setOnClickListener(new ShareClickListener(this, phrase));
        tag.thirdActionIcon.setOnClickListener(new MessengerClickListener(this, position));
        tag.fourthActionIcon.setOnClickListener(new InstagramClickListener(this, position));
        tag.fifthActionIcon.setOnClickListener(new WhatsAppClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return phrases.size();
    }

    /**
     * A match needs both text and type. The same text under another type is not a favorite. A null
     * text or type on the argument throws.
     */
    public final boolean isFavorite(Phrase phrases) {
        for (int j = 0; j < favorites.size(); j++) {
            if (phrases.text.equals(favorites.get(j).text) && phrases.type.equals(favorites.get(j).type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads every FAVORITE row into a new list, and an empty table gives an empty list. Each call
     * opens the store and closes its database before returning.
     */
    public final ArrayList<Phrase> loadFavorites() {
        Phrase phrase;
        ArrayList<Phrase> favo = new ArrayList<>();
        Cursor curPrsnMms;
        this.favoriteDb.open();
        FavoriteStore favoriteStore = this.favoriteDb;
        curPrsnMms = favoriteStore.database.rawQuery("select MESSAGE_TEXT,MESSAGE_TYPE from FAVORITE", null);
        if (curPrsnMms.moveToFirst()) {
            do {
                String text = curPrsnMms.getString(curPrsnMms.getColumnIndex("MESSAGE_TEXT"));
                String type = curPrsnMms.getString(curPrsnMms.getColumnIndex("MESSAGE_TYPE"));
                phrase = new Phrase(text, type);
                favo.add(phrase);
            } while (curPrsnMms.moveToNext());
        }
        curPrsnMms.close();
        this.favoriteDb.database.close();
        return favo;
    }

    public static class PhraseViewHolder extends RecyclerView.ViewHolder {
        public TextView subtitle;
        public ImageView favoriteIcon;
        public ImageView firstActionIcon;
        public ImageView secondActionIcon;
        public ImageView thirdActionIcon;
        public ImageView fourthActionIcon;
        public ImageView fifthActionIcon;

        public LinearLayout rowLayout;
        public TextView title;

        public PhraseViewHolder(View v) {
            super(v);
            this.title = v.findViewById(R.id.textView7);
            this.subtitle = v.findViewById(R.id.textView8);
            this.favoriteIcon = v.findViewById(R.id.imageView5);
            this.firstActionIcon = v.findViewById(R.id.imageView1);
            this.secondActionIcon = v.findViewById(R.id.imageView6);
            this.thirdActionIcon = v.findViewById(R.id.imageView2);
            // The fifth icon gets the WhatsApp listener and the fourth the Instagram one in
            // onBindViewHolder.
            this.fifthActionIcon = v.findViewById(R.id.imageView);
            this.fourthActionIcon = v.findViewById(R.id.imageViewi);
            this.rowLayout = v.findViewById(R.id.linerLayout);
        }
    }

    public PhraseAdapter(Context context2, ArrayList<Phrase> phrases2, InterstitialAd frstAd, AdRequest frstRequest,
                         AdRequest secRequest, AdRequest thrdRequest, AdRequest whatsappRequest, AdRequest instagramRequest,
                         InterstitialAd whatsappAd, InterstitialAd instagramad, InterstitialAd secondAd,
                         InterstitialAd thirdAd) {
        this.firstAd = frstAd;
        this.whatsappAd = whatsappAd;
        this.instagramAd = instagramad;
        this.secondAd = secondAd;
        this.thirdAd = thirdAd;
        this.firstRequest = frstRequest;
        this.secondRequest = secRequest;
        this.thirdRequest = thrdRequest;
        this.instagramRequest = instagramRequest;
        this.whatsappRequest = whatsappRequest;
        this.phrases = phrases2;
        this.context = context2;
        this.inflater = LayoutInflater.from(context2);
        // Must exist before loadFavorites runs on the next line, which uses it.
        this.favoriteDb = new FavoriteStore(context2);
        // isFavorite checks only this list, read from the database once at construction.
        this.favorites = loadFavorites();
    }


}
