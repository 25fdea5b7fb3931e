/*
 * Feeds a ListView with one row per VideoGolModel from the list passed to the constructor, which
 * it keeps rather than copying. getView reuses the convertView it is given and fills in the title,
 * the like text and the like background from isLiked. Both taps go back to MainActivity: the like
 * control passes the row position, and the row passes its model.
 */
package com.zalvitec.appgoals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvitec.neymargoals.R;

import java.util.ArrayList;

/** A row opens its video when tapped; its like control likes it. */
public class VideoGolAdapter extends BaseAdapter {

    private MainActivity activity;
    private ArrayList<VideoGolModel> videos;

    public VideoGolAdapter(MainActivity activity, ArrayList<VideoGolModel> videos){
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id, so ids do not stay with a video if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a null convertView needs inflating. attachToRoot is false because the ListView
            // attaches the row itself.
            convertView = LayoutInflater.from(activity).inflate(R.layout.row_video, parent, false);
        }
        VideoGolModel videoGolModel = videos.get(position);
        ((TextView) convertView.findViewById(R.id.titulo)).setText(videoGolModel.getTitulo());
        ((TextView) convertView.findViewById(R.id.likes)).setText(videoGolModel.getStringLikes());

        View btnLike = convertView.findViewById(R.id.btnLike);
        // Both states are set on every bind, because a recycled row may still show the previous
        // video's liked background.
        btnLike.setBackgroundResource(videoGolModel.isLiked() ? R.mipmap.liked : R.mipmap.like);
        // Listeners are replaced on each bind, so a recycled row never keeps the old position or
        // model.
        btnLike.setOnClickListener(v -> activity.onLikeNew(position, v));
        convertView.setOnClickListener(v -> activity.onItemClickVideo(videoGolModel, v));
        return convertView;
    }
}
