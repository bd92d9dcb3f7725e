/*
 * Backs a list of editable vote options: each row is an EditText bound to one string in the
 * caller's list, and typing writes straight back into that list, which getList later filters. The
 * adapter keeps the list it was given rather than a copy, so the caller sees every edit, and the
 * row count follows the list's size.
 */
package a7808.com.zhifubao.adapters;

import a7808.com.zhifubao.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加投票选项适配器
 */

public class AddVoteAdapter extends RecyclerView.Adapter {
    private List<String> mList; //每个位置输入的选项
    private Context mContext;

    public AddVoteAdapter(Context context, List<String> list) {
        mList = list;
        mContext = context;
    }

    /**
     * 已填写的选项, 不含空白项
     */
    public List<String> getList() {
        List<String> list = new ArrayList<>();
        for (String text : mList) {
            // Entries must be non-null; blank or whitespace-only ones are dropped, but kept ones
            // are not trimmed, e.g. ["A", "  ", " B "] gives ["A", " B "].
            if (!text.trim().isEmpty()) {
                list.add(text);
            }
        }
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_add_vote, parent, false);
        return new ViewHolder(view);
    }

    /**
     * setText fires the holder's watcher, which writes this same text back into mList at the
     * holder's position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).mItemAddVoteEditText.setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_add_vote_editText)
        EditText mItemAddVoteEditText;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // 每个 ViewHolder 只有一个监听, 按当前位置写回列表, 复用时不会写错位置
            mItemAddVoteEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int position = getAdapterPosition();
                    // A holder being removed or not yet laid out reports NO_POSITION; writing then
                    // would call set(-1) and throw.
                    if (position != RecyclerView.NO_POSITION) {
                        mList.set(position, s.toString());
                    }
                }
            });
        }
    }
}
