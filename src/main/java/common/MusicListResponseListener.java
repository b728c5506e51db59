/*
 * Turns the JSON array of the online catalogue into MusicInfo entries. The entries are appended to
 * the fragment's allMusic list, and then the whole list is shown. Each object must have id, title,
 * url and category.
 */
package common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belledex.photovideomaker.slideshowvideo.editor.Activity_OnlineMusic_Layout;


/**
 * Fills the online songs (id, title, url, category) and shows them.
 */
public class MusicListResponseListener extends CatalogueListener {
    public Activity_OnlineMusic_Layout fragment;

    public MusicListResponseListener(Activity_OnlineMusic_Layout fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    public void onData(JSONArray data) throws JSONException {
        for (int i = 0; i < data.length(); i++) {
            JSONObject json = data.getJSONObject(i);
            MusicInfo music = new MusicInfo();
            // A missing or mistyped key throws JSONException out of onData, which stops the loop;
            // entries added before that point stay in the list.
            music.id = json.getLong("id");
            music.title = json.getString("title");
            music.url = json.getString("url");
            music.category = json.getString("category");
            // The list is appended to and never cleared here, so a second response adds its songs
            // after the first.
            fragment.allMusic.add(music);
        }
        fragment.showMusicList(fragment.allMusic);
    }
}
