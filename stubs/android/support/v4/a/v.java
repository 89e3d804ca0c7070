/*
 * Stand-in for the support library's ListFragment under its shrunk name: the list is the
 * ListView @android:id/list of the view that the subclass inflates.
 */
package android.support.v4.a;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class v extends i {

    private ListAdapter adapter;

    /** Sets the adapter, kept until the list exists when there is no view yet. */
    public void a(ListAdapter listAdapter) {
        adapter = listAdapter;
        if (t() != null) {
            b().setAdapter(adapter);
        }
    }

    public ListView b() {
        return (ListView) t().findViewById(android.R.id.list);
    }

    /** Called when an item of the list is clicked. */
    public void a(ListView listView, View view, int position, long id) {
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        final ListView listView = b();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                a(listView, row, position, id);
            }
        });
    }
}
