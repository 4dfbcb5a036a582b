/*
 * Toggles a phrase's favorite state in the favorites database when its icon is clicked. It then
 * reloads the adapter's favorites list, swaps the row's icon and refreshes the whole list.
 */
package app.adapter;

import android.database.sqlite.SQLiteStatement;
import android.view.View;

import com.phras.phrasesbeautiful.R;

public class FavoriteClickListener implements View.OnClickListener {
    public final PhraseAdapter owner;
    public final int position;
    public final PhraseAdapter.PhraseViewHolder viewHolder;

    public FavoriteClickListener(PhraseAdapter owner, int position, PhraseAdapter.PhraseViewHolder viewHolder) {
        this.owner = owner;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // Both branches open the database first, close it after writing and reload
        // owner.favorites, so later isFavorite checks see the change.
        if (owner.isFavorite(owner.phrases.get(position))) {
            owner.favoriteDb.open();
            owner.favoriteDb.deleteFavorite(
                    owner.phrases.get(position).text,
                    owner.phrases.get(position).type);
            owner.favoriteDb.database.close();
            owner.favorites = owner.loadFavorites();
            viewHolder.favoriteIcon.setImageResource(R.drawable.ic_favorite_border_black_24dp);

        } else {
            owner.favoriteDb.open();
            // Bound parameters keep quotes or other SQL characters in the text from altering the
            // statement; bindString throws IllegalArgumentException if text or type is null.
            SQLiteStatement statement = owner.favoriteDb.database.compileStatement(
                    "insert into FAVORITE(MESSAGE_TEXT ,MESSAGE_TYPE) values(? ,?)");
            statement.bindString(1, owner.phrases.get(position).text);
            statement.bindString(2, owner.phrases.get(position).type);
            statement.executeInsert();
            owner.favoriteDb.database.close();
            owner.favorites = owner.loadFavorites();
            viewHolder.favoriteIcon.setImageResource(R.drawable.ic_favorite_red_24dp);
        }

        owner.notifyDataSetChanged();
    }
}
