package com.dalsato.story.ui.bookadapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsato.story.base.DalsatoApplication;
import com.dalsato.story.model.PyEntity;
import com.dalsato.story.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Abstract adapter that mixes caller entities with one SectionHeader per first letter and sorts
 * them so each header sits before its entries. Subclasses create and bind both kinds of holder.
 */
public abstract class PinyinIndexAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements View.OnClickListener {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public final ArrayList<PyEntity> entities                     = new ArrayList<PyEntity>();
    /**
     * A set, so repeated first letters yield one header; SectionHeader equality ignores case, so
     * "a" and "A" share a header.
     */
    public final HashSet<SectionHeader> sectionHeaders = new HashSet<SectionHeader>();//for dedupe

    private OnItemClickListener         itemClickListener = PinyinIndexAdapter::ignoreItemClick;//default do nothing
    private boolean isThaiLanguage;

    public PinyinIndexAdapter(List<? extends PyEntity> bookCatalogues) {
        super();
        String languageCode = ResourceUtils.getLanguage(DalsatoApplication.instance);
        // For Thai the list keeps the given order and gets no section headers. A later
        // updateEntities call would still add headers.
        isThaiLanguage = languageCode.equals("th");
        if (bookCatalogues == null)
            throw new NullPointerException("entities == null!");
        //initialize items with those entities and sections
        if (!isThaiLanguage){
            updateEntities(bookCatalogues);
        }else {
            entities.clear();
            entities.addAll(bookCatalogues);
            notifyDataSetChanged();
        }

    }

    public void updateEntities(List<? extends PyEntity> bookCatalogues) {

        if (bookCatalogues == null)
            throw new NullPointerException("entities == null!");
        entities.clear();
        entities.addAll(bookCatalogues);
        //generating sections
        sectionHeaders.clear();
        for (PyEntity bookCatalogue : bookCatalogues) {
            String pinyin = bookCatalogue.getPinyin();
            // Entities with null or empty pinyin get no header of their own.
            if (TextUtils.isEmpty(pinyin))
                continue;
            char firstChar = pinyin.charAt(0);
            // Anything outside ASCII A-Z/a-z, such as digits or other scripts, is grouped under a
            // single '#' header.
            firstChar = isLetter(firstChar) ? firstChar : '#';
            sectionHeaders.add(new SectionHeader(firstChar+""));
        }
        // Headers go first, so the stable sort keeps each one before the entities equal to it.
        entities.addAll(0, sectionHeaders);

        //sort entities and sections
        Collections.sort(entities, (lhs, rhs) -> compareEntities(lhs, rhs));
        notifyDataSetChanged();
    }


    private boolean isLetter(char firstChar) {
        // ASCII letters only; accented and non-Latin letters return false.
        return 'a' <= firstChar && 'z' >= firstChar || 'A' <= firstChar && 'Z' >= firstChar;
    }

    /**
     * Letter-initial pinyin sorts before non-letter pinyin. Among letters a plain lowercase
     * compare puts header "a" before "apple", because a prefix sorts first. Among non-letters the
     * '#' header comes first. Example: "a" < "ab" < "b" < '#' header < "1x".
     */
    private int compareEntities(PyEntity lhs, PyEntity rhs) {
        String lpinyin = lhs.getPinyin() == null ? "" : lhs.getPinyin().toLowerCase();
        String rpinyin = rhs.getPinyin() == null ? "" : rhs.getPinyin().toLowerCase();

        char lc = lpinyin.isEmpty() ? '#' : lpinyin.charAt(0);
        char rc = rpinyin.isEmpty() ? '#' : rpinyin.charAt(0);

        if (isLetter(lc) && isLetter(rc)) {
            //if two are letters, compare pinyin
            return lpinyin.compareTo(rpinyin);
        } else if (isLetter(lc) && !isLetter(rc)) {
            //lhs is English , rhs is not, then lhs comes before rhs
            return -1;
        } else if (!isLetter(lc) && isLetter(rc)) {
            //lhs is not English, rhs is English, then rhs comes before lhs
            return 1;
        } else {
            //now the condition is that lhs and rhs are not English, we compare their types
            //let sectionHeader items to take the precedence over general items
            //here we compare that whether lhs or rhs is sectionHeader, and give sectionHeader item higher priority

            //if lhs is '#', and is a section, then it has higher prcedence than rhs
            if (lc == '#' && (lhs instanceof SectionHeader) ) {
                return -1;
            }else if (rc == '#' && (rhs instanceof SectionHeader)) {
                //here rc is section, while lc is not section, then rhs takes higher precedence
                return 1;
            }else {
                ///here lc and rc both are not English letters, and are same type, compare them
                return lpinyin.compareTo(rpinyin);
            }
        }
    }

    public int getEntityViewType(PyEntity entity, int position){
        return TYPE_ITEM;
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        VH holder;
        switch (viewType){
            case TYPE_HEADER:
                holder = createSectionViewHolder(parent, viewType);
                break;
            default:
                holder = createEntityViewHolder(parent, viewType);
        }

        return holder;
    }

    public abstract VH createEntityViewHolder(ViewGroup parent, int viewType);

    public abstract VH createSectionViewHolder(ViewGroup parent, int viewType);

    @Override
    public final void onBindViewHolder(VH holder, int position) {

        //this may have several different items, see getItemViewType()
        final PyEntity entity = entities.get(position);
        // onClick finds the holder through the parent RecyclerView to get the position.
        holder.itemView.setOnClickListener(this);
        if (entity instanceof SectionHeader)
            bindSectionViewHolder(holder, (SectionHeader) entity, position);
        else
            bindEntityViewHolder(holder, entity, position);
    }

    public void bindEntityViewHolder(VH holder, PyEntity entity, int position) {

    }

    public void bindSectionViewHolder(VH holder, SectionHeader entity, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        PyEntity entity = entities.get(position);
        //here we deal two different holders, first SectionHeader, then other entities
        return entity instanceof SectionHeader ? 0 : getEntityViewType(entity,position);
    }

    @Override
    public final int getItemCount() {
        return entities.size();
    }

    /**
     * Out-of-range positions return false instead of throwing.
     */
    public boolean isSectionPosition(int position) {
        return position >= 0 && position < entities.size() && entities.get(position) instanceof SectionHeader;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int indexOfSection(String section) {
        // Matches through SectionHeader.equals, so the case of section doesn't matter; -1 when
        // there is no such header.
        SectionHeader header = new SectionHeader(section);
        return entities.indexOf(header);
    }

    public int indexOfEntity(PyEntity entity) {
        return entities.indexOf(entity);
    }

    @Override
    public final void onClick(View v) {
        if (!(v.getParent() instanceof RecyclerView))
            return;
        final RecyclerView.ViewHolder vh = ((RecyclerView) v.getParent()).getChildViewHolder(v);
        if (vh == null)
            return;
        final int position = vh.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION)
            return;
        final PyEntity entity = entities.get(position);
        itemClickListener.onItemClick(entity, position);//call back to client(user)

    }

    public static interface OnItemClickListener {

        public void onItemClick(PyEntity entity, int position);
    }


    ///////////////////////////////////////////////////////////////////////////
    // implementation details
    ///////////////////////////////////////////////////////////////////////////

    private static void ignoreItemClick(PyEntity entity, int position) {
        //do noting
    }

    /**
     * Pseudo-entity for a section row. equals and hashCode both use the lowercased letter, so the
     * set and indexOf treat it case-insensitively.
     */
    public static final class SectionHeader implements PyEntity {
        public final String letter;//一個字母

        public SectionHeader(String letter) {
            this.letter = letter;
        }

        @Override
        public String getPinyin() {
            return letter.toLowerCase();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other)
                return true;
            if (other == null || getClass() != other.getClass())
                return false;

            SectionHeader that = (SectionHeader) other;
            return letter.toLowerCase().equals(that.letter.toLowerCase());
        }

        @Override
        public int hashCode() {
            return letter.toLowerCase().hashCode();
        }
    }
}
