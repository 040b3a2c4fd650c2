package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbera.speaktranslate.R;

import java.util.ArrayList;

import model.TranslationItem;

/**
 * Shows the translation history, one row per TranslationItem, with copy, share and delete buttons
 * that report the row's position to the screen.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.RowHolder> {

    public interface ResultItemActionCallback {
        void copyItem(View view, int position);

        void deleteItem(View view, int position);

        void shareItem(View view, int position);
    }

    private final Context context;
    private final ArrayList<TranslationItem> items;
    private final ResultItemActionCallback callback;

    public HistoryAdapter(Context context, ArrayList<TranslationItem> items, ResultItemActionCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        TranslationItem item = items.get(position);
        holder.inputFlag.setImageDrawable(item.getInputFlag());
        holder.outputFlag.setImageDrawable(item.getOutputFlag());
        holder.inputLanguage.setText(item.getInputLanguage());
        holder.outputLanguage.setText(item.getOutputLanguage());
        holder.sourceText.setText(item.getSourceText());
        holder.translatedText.setText(item.getTranslatedText());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RowHolder extends RecyclerView.ViewHolder {
        final ImageView inputFlag;
        final ImageView outputFlag;
        final TextView inputLanguage;
        final TextView outputLanguage;
        final TextView sourceText;
        final TextView translatedText;

        RowHolder(View row) {
            super(row);
            inputFlag = row.findViewById(R.id.iv_input_flag);
            outputFlag = row.findViewById(R.id.iv_output_flag);
            inputLanguage = row.findViewById(R.id.tv_input_language);
            outputLanguage = row.findViewById(R.id.tv_output_language);
            sourceText = row.findViewById(R.id.tv_source_text);
            translatedText = row.findViewById(R.id.tv_translated_text);
            row.findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.copyItem(view, getAdapterPosition());
                }
            });
            row.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.shareItem(view, getAdapterPosition());
                }
            });
            row.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.deleteItem(view, getAdapterPosition());
                }
            });
        }
    }
}
