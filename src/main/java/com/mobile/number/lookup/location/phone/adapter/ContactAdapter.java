/*
 * Backs a contact list with letter sections for fast scrolling. names and contacts are parallel
 * lists: row i shows names[i] as its title and the number of contacts[i]. A tap on a row is passed
 * to the ItemClickListener along with the adapter position. getSections builds the letter index
 * and the position where each letter starts, and getPositionForSection reads those positions, so
 * getSections must be called first.
 */
package com.mobile.number.lookup.location.phone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mobile.number.lookup.location.phone.R;
import com.mobile.number.lookup.location.phone.model.BlockedEntry;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    Context context;
    private List<String> names;
    /**
     * These three fields are overwritten on every bind, so they hold the row bound most recently,
     * not a row the user chose.
     */
    int selectedPosition;
    String selectedId;
    ArrayList<BlockedEntry> contacts;

    private ArrayList<Integer> sectionPositions;

    BlockedEntry selectedContact;
    ItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContact((ContactViewHolder) holder, position);
    }


    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


    public ContactAdapter(Context context, List<String> names, ArrayList<BlockedEntry> contacts) {

        this.context = context;
        this.names = names;
        this.contacts = contacts;
        Log.e("RecyclerViewAdapter: ", names.size() + "");
        Log.e("RecyclerViewAdapter: ", contacts.size() + "");
    }


    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }


    @Override
    public int getItemCount() {
        // The count comes from names alone, so contacts needs at least as many entries. A shorter
        // contacts list makes the bind of a missing row throw, and that exception is caught.
        return names == null ? 0 : names.size();
    }


    public ContactViewHolder createContactHolder(ViewGroup parent, int viewType) {
        ContactViewHolder holder;

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contat_list_item, parent, false);
        holder = new ContactViewHolder(view);
        return holder;
    }

    public void bindContact(final ContactViewHolder holder, final int position) {

        // A failure is caught per row. A row whose contact is missing keeps its new name but none
        // of the later updates.
        try {

            holder.nameView.setText(names.get(position));
            selectedPosition = (position);
            selectedContact = contacts.get(selectedPosition);
            holder.numberView.setText(selectedContact.getNumber());
            selectedId = selectedContact.getId();
            holder.imageView.setImageResource(R.drawable.cantact);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView numberView;
        LinearLayout layout;
        ImageView imageView;

        ContactViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.name);
            numberView = (TextView) view.findViewById(R.id.number);
            layout = (LinearLayout) view.findViewById(R.id.layoutcontact);
            imageView = (ImageView) view.findViewById(R.id.contactimage);


            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A listener must be set before any row is tapped, or this call throws a
                    // NullPointerException. getAdapterPosition() can return
                    // RecyclerView.NO_POSITION while a layout is pending.
                    itemClickListener.onItemClick(view, getAdapterPosition());
                }
            });

        }
    }


    // One section per distinct upper-cased first letter, remembering where each starts
    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>(26);
        sectionPositions = new ArrayList<>(26);

        // For example, the names adam, Bob, bill and Carl give the sections A, B and C, starting
        // at positions 0, 1 and 3. The comparison uses the upper-cased letter, so adam and Bob
        // start separate sections, while Bob and bill share one.
        for (int i = 0, size = names.size(); i < size; i++) {
            // Every name must be non-empty, because charAt(0) on an empty string throws
            // StringIndexOutOfBoundsException.
            String section = String.valueOf(names.get(i).charAt(0)).toUpperCase();
            if (!sections.contains(section)) {
                sections.add(section);
                sectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // This is null until getSections has run, and the index must be below the number of
        // sections it returned.
        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Always reports the first section, whatever the position.
        return 0;
    }
}
