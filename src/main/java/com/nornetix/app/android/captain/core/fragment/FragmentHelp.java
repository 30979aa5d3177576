package com.nornetix.app.android.captain.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornetix.app.android.captain.R;
import com.nornetix.app.android.captain.core.adapter.AdapterTutorial;
import com.nornetix.app.android.captain.core.model.Tutorial;

import java.util.ArrayList;

/**
 * Tutorial tab: the app's help videos, the same ones its screens' help buttons open.
 */
public class FragmentHelp extends Fragment {

    // title, description, YouTube video id
    private static final String[][] VIDEOS = {
            {"Dashboard", "A tour of the dashboard", "ynzYdl6RHt0"},
            {"Add a product or service", "Add products and services to sell and buy", "-oCzgTjE7mI"},
            {"Lists and account heads", "Product, customer, supplier and account head lists", "fPnfrOP1bBM"},
            {"Cash register", "Sell without stock: post an income", "NliijFWew-A"},
            {"Expense", "Post an expense", "QOF8t0fYBGg"},
            {"Customer due", "The customer due book", "Kj0XKOIbrYk"},
            {"Supplier due", "The supplier due book", "c6OdPdCUaGc"},
            {"Today's sell", "Today's sales, purchases and dues", "ttM1m5e8wp0"},
            {"Current stock", "The current stock report", "43WrSzwtTkE"},
            {"Expense report", "The expense report", "MXyAG6Jmtjw"},
            {"Profit and loss", "The profit and loss report", "eLMU9pD2Qjs"},
            {"Sales by invoice", "The sales report by invoice", "hzEMR4xFEpY"}};

    public static FragmentHelp newInstance() {
        return new FragmentHelp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_help, container, false);
        ArrayList<Tutorial> list = new ArrayList<>();
        for (String[] video : VIDEOS) {
            list.add(new Tutorial(list.size() + 1, video[0], video[1], "https://www.youtube.com/watch?v=" + video[2] + "&feature=youtu.be"));
        }
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new AdapterTutorial(list, getActivity()));
        return rootView;
    }
}
