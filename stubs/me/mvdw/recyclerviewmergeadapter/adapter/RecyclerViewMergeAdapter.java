// Stand-in for me.mvdw.recyclerviewmergeadapter.adapter.RecyclerViewMergeAdapter (not served):
// one RecyclerView adapter showing several adapters one after another.
package me.mvdw.recyclerviewmergeadapter.adapter;

import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerViewMergeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<RecyclerView.Adapter> adapters = new ArrayList<>();
    // The merged view types: each (adapter, its own view type) pair gets a number of its own.
    private final Map<Integer, Pair<RecyclerView.Adapter, Integer>> viewTypes = new HashMap<>();
    private final Map<RecyclerView.Adapter, RecyclerView.AdapterDataObserver> observers = new HashMap<>();

    public void addAdapter(RecyclerView.Adapter adapter) {
        addAdapter(adapters.size(), adapter);
    }

    public void addAdapter(int index, RecyclerView.Adapter adapter) {
        adapters.add(Math.min(index, adapters.size()), adapter);
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        };
        adapter.registerAdapterDataObserver(observer);
        observers.put(adapter, observer);
        notifyDataSetChanged();
    }

    public void clearAdapters() {
        for (Map.Entry<RecyclerView.Adapter, RecyclerView.AdapterDataObserver> e : observers.entrySet()) {
            e.getKey().unregisterAdapterDataObserver(e.getValue());
        }
        observers.clear();
        adapters.clear();
        viewTypes.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerView.Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Pair<RecyclerView.Adapter, Integer> at = locate(position);
        Pair<RecyclerView.Adapter, Integer> key = new Pair<>(at.first, at.first.getItemViewType(at.second));
        for (Map.Entry<Integer, Pair<RecyclerView.Adapter, Integer>> e : viewTypes.entrySet()) {
            if (e.getValue().first == key.first && e.getValue().second.equals(key.second)) {
                return e.getKey();
            }
        }
        int type = viewTypes.size();
        viewTypes.put(type, key);
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Pair<RecyclerView.Adapter, Integer> key = viewTypes.get(viewType);
        return key.first.onCreateViewHolder(parent, key.second);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Pair<RecyclerView.Adapter, Integer> at = locate(position);
        at.first.onBindViewHolder(holder, at.second);
    }

    /** The adapter showing a merged position, and the position within it. */
    private Pair<RecyclerView.Adapter, Integer> locate(int position) {
        int start = 0;
        for (RecyclerView.Adapter adapter : adapters) {
            if (position < start + adapter.getItemCount()) {
                return new Pair<>(adapter, position - start);
            }
            start += adapter.getItemCount();
        }
        throw new IndexOutOfBoundsException("No item at " + position);
    }
}
