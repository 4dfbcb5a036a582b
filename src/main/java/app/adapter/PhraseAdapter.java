/*
 * Binds a list of phrases to RecyclerView rows and wires each row's icons to click listeners,
 * including the Instagram and WhatsApp share handlers. The constructor stores the interstitial ads
 * and ad requests that those listeners read and replace. It then reads the saved favorites from
 * the database once into an in-memory list. Binding checks each phrase against that list to pick a
 * filled or outlined heart, and creates fresh listeners that capture the row position.
 */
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

public class PhraseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public FavoriteStore favoriteDb;
    public ArrayList<Phrase> phrases;
    /**
     * Replaced by loadFavorites() in the constructor; isFavorite reads it on every bind.
     */
    public ArrayList<Phrase> favorites = new ArrayList<>();
    public InterstitialAd firstAd;
    public InterstitialAd secondAd;
    public InterstitialAd thirdAd;
    public InterstitialAd whatsappAd;
    /**
     * The WhatsApp and Instagram listeners treat null as nothing cached and load a fresh
     * interstitial; their callbacks set these back to null after the ad ends.
     */
    public InterstitialAd instagramAd;
    // When set, an interstitial is shown as soon as it finishes loading.
    public boolean showOnLoad = false;
    public AdRequest firstRequest;
    public AdRequest secondRequest;
    public AdRequest thirdRequest;
    /**
     * whatsappRequest and instagramRequest are passed to InterstitialAd.load by their click
     * listeners whenever a new ad is needed.
     */
    public AdRequest whatsappRequest;
    public AdRequest instagramRequest;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.massegeonline_layout, parent, false);
        return new PhraseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhraseViewHolder viewHolder = (PhraseViewHolder) holder;
        Phrase phrase = phrases.get(position);
        viewHolder.title.setText(phrase.text);
        viewHolder.subtitle.setText(phrase.type);
        // Each bind creates new listener objects, replacing those set when this holder last showed
        // another row.
        viewHolder.rowLayout.setOnClickListener(new NoOpClickListener(this));
            // The heart state comes from the in-memory favorites list, not from a database query
            // per row.
            if (isFavorite(phrases.get(position))) {
                viewHolder.favoriteIcon.setImageResource(R.drawable.ic_favorite_red_24dp);
            } else {
                viewHolder.favoriteIcon.setImageResource(R.drawable.ic_favorite_border_black_24dp);
            }
        // Unlike the share listeners, this listener also receives the holder.
        viewHolder.favoriteIcon.setOnClickListener(new FavoriteClickListener(this, position, viewHolder));
        viewHolder.firstActionIcon.setOnClickListener(new ClipboardAdClickListener(this, position));
        viewHolder.secondActionIcon.setOnClickListener(new ShareClickListener(this, phrase));
        viewHolder.thirdActionIcon.setOnClickListener(new MessengerClickListener(this, position));
        // The Instagram and WhatsApp listeners keep this position and read phrases at it later,
        // even inside ad callbacks.
        viewHolder.fourthActionIcon.setOnClickListener(new InstagramClickListener(this, position));
        viewHolder.fifthActionIcon.setOnClickListener(new WhatsAppClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return phrases.size();
    }

    /**
     * Linear scan that requires both text and type to match, so a phrase with the same text but
     * another type is not a favorite. An empty favorites list returns false.
     */
    public final boolean isFavorite(Phrase phrase) {
        for (int j = 0; j < favorites.size(); j++) {
            if (phrase.text.equals(favorites.get(j).text) && phrase.type.equals(favorites.get(j).type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads every FAVORITE row into a new list of text/type pairs. An empty table gives an empty
     * list, because moveToFirst returns false.
     */
    public final ArrayList<Phrase> loadFavorites() {
        ArrayList<Phrase> favoriteList = new ArrayList<>();
        // favoriteDb must already be set, which the constructor ensures by assigning it before
        // calling this.
        this.favoriteDb.open();
        Cursor cursor = this.favoriteDb.database.rawQuery("select MESSAGE_TEXT,MESSAGE_TYPE from FAVORITE", null);
        if (cursor.moveToFirst()) {
            do {
                String text = cursor.getString(cursor.getColumnIndex("MESSAGE_TEXT"));
                String type = cursor.getString(cursor.getColumnIndex("MESSAGE_TYPE"));
                favoriteList.add(new Phrase(text, type));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // The cursor is closed before the database it was read from.
        this.favoriteDb.database.close();
        return favoriteList;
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
            // fifthActionIcon, which gets the WhatsApp listener, comes from R.id.imageView, while
            // fourthActionIcon, which gets the Instagram listener, comes from R.id.imageViewi.
            this.fifthActionIcon = v.findViewById(R.id.imageView);
            this.fourthActionIcon = v.findViewById(R.id.imageViewi);
            this.rowLayout = v.findViewById(R.id.linerLayout);
        }
    }

    public PhraseAdapter(Context context, ArrayList<Phrase> phrases, InterstitialAd firstAd, AdRequest firstRequest,
                         AdRequest secondRequest, AdRequest thirdRequest, AdRequest whatsappRequest, AdRequest instagramRequest,
                         InterstitialAd whatsappAd, InterstitialAd instagramAd, InterstitialAd secondAd,
                         InterstitialAd thirdAd) {
        this.firstAd = firstAd;
        this.whatsappAd = whatsappAd;
        this.instagramAd = instagramAd;
        this.secondAd = secondAd;
        this.thirdAd = thirdAd;
        this.firstRequest = firstRequest;
        this.secondRequest = secondRequest;
        this.thirdRequest = thirdRequest;
        this.instagramRequest = instagramRequest;
        this.whatsappRequest = whatsappRequest;
        this.phrases = phrases;
        this.context = context;
        // The inflater and FavoriteStore are built from the context assigned just above, so that
        // assignment must come first.
        this.inflater = LayoutInflater.from(context);
        this.favoriteDb = new FavoriteStore(context);
        // Runs last, after favoriteDb exists. Favorites are read from the database only here, and
        // isFavorite then works from this copy.
        this.favorites = loadFavorites();
    }


}
