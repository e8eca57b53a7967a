/*
 * Shows one category of photo frames as a two-column grid: bundled frame drawables first, then
 * online effects listed in a JSON file. A tap opens ImageEditing. onCreateView scans the category
 * directory into the parallel names and paths lists and fills effectsWithURLs before it creates
 * the adapter, because the adapter counts and indexes that list. An online effect already in names
 * opens its saved file. Otherwise ImageDownloadTask fetches it, saveBitmap stores it as a PNG in
 * the same directory, and the editor opens with that path.
 */
package com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.R;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses.AppPaths;
import com.ixvovik.srisoftech.photo3d.effect.art3d.photo.frames.maker.editor.customclasses.EffectItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoFramesFragment extends Fragment {
    public String effectsDirectory;
    private String framesKey;
    private int categoryPosition;
    /**
     * Parallel lists: names.get(i) is a file's name up to its first dot, and paths.get(i) is the
     * absolute path of the same file. Both are rebuilt on each loadLocalFiles call.
     */
    private ArrayList<String> names, paths;
    private Bundle bundle;
    private DisplayMetrics dm;
    /**
     * Online effects for framesKey. The adapter places them after the bundled frames, so this list
     * must be filled before the adapter is set.
     */
    private ArrayList<EffectItem> effectsWithURLs = new ArrayList<>();
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.photoframes_display, container, false);
        dm = getActivity().getResources().getDisplayMetrics();
        context = getActivity();

        Bundle args = getArguments();
        // A missing arguments Bundle throws NullPointerException here. categoryPosition must be a
        // valid index into AppPaths.folderNames.
        framesKey = args.getString("frames");
        categoryPosition = args.getInt("photolab_categ_position");

        // Each fragment keeps its own category's directory. loadLocalFiles and saveBitmap both
        // read it.
        effectsDirectory = getActivity().getFilesDir().getAbsolutePath()+ File.separator + "Photo Lab Effects SS" + File.separator+ AppPaths.folderNames[categoryPosition] ;



        loadLocalFiles(); // get the list of already downloaded effects

        // When the JSON file is not on disk, effectsWithURLs stays empty and the grid shows only
        // the bundled frames.
        if(new File(AppPaths.frameListFilePath).exists()){
            loadOnlineEffects(framesKey);
        }
        RecyclerView recyclerView =  rootView.findViewById(R.id.recyclerView);
        if (getActivity() != null) {

            // Two columns. FrameViewHolder sizes each card to half the screen width to match.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
            recyclerView.setAdapter(new FrameRecyclerAdapter(AppPaths.getFrames(framesKey),getActivity(),categoryPosition));
        }
        return rootView;
    }

    /**
     * Rebuilds names and paths from the files in effectsDirectory. If the directory does not
     * exist, both lists stay empty. A file named "12.png" gives the name "12", which the click
     * handler compares with effect ids.
     */
    public void loadLocalFiles(){
        names = new ArrayList<>();
        paths = new ArrayList<>();
        File folder = new File(effectsDirectory);
        if(folder.isDirectory()){
            for (File f : folder.listFiles()) {
                String fpath = f.getAbsolutePath();
                String fname = f.getName();
                // indexOf finds the first dot, so "a.b.png" yields "a". Every file here must
                // contain a dot: with none, indexOf returns -1 and substring throws.
                String name = fname.substring(0, fname.indexOf("."));
                names.add(name);
                paths.add(fpath);
            }

        }

    }


    /**
     * Replaces effectsWithURLs with the entries of the JSON array stored under key in the frames
     * list file. Each entry needs string fields "id" and "url". Any failure is only logged, and
     * the list keeps whatever entries were added before it, possibly none.
     */
    public void loadOnlineEffects(String key){

        try {
            effectsWithURLs = new ArrayList<>();
            // Read the json file into a String.

            File json = new File(AppPaths.frameListFilePath);
            StringBuilder text = new StringBuilder();

            BufferedReader br = new BufferedReader(new FileReader(json));
            String line;

            try {
                while ((line = br.readLine()) != null) {
                    text.append(line);
                    // Each line break is restored, so the parser receives the file's text line for
                    // line.
                    text.append('\n');
                }
            } finally {
                // Closing in finally releases the reader even if readLine throws.
                br.close();
            }
            String data = text.toString();

            JSONObject jsonRootObject = new JSONObject(data);
            // getJSONArray throws JSONException when the key is absent, and the catch below only
            // logs it.
            JSONArray jsonArray = jsonRootObject.getJSONArray(key);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("id");
                String url = jsonObject.getString("url");
                EffectItem effect = new EffectItem();
                effect.setId(id);
                effect.setUrl(url);
                effectsWithURLs.add(effect);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Downloads one effect image, saves it under the effect id, then opens ImageEditing with the
     * saved path. The dialog is shown in onPreExecute and dismissed in showResult if the fragment
     * is still attached.
     */
    private class ImageDownloadTask extends AsyncTask<Void, Void, Bitmap> {

        ProgressDialog dialog;
        String url, name;
        int position;
        public ImageDownloadTask(String url, String name, int position) {
            this.url = url;
            this.name = name;
            this.position = position;
        }

        /**
         * Runs on the worker thread. It returns null when the URL cannot be opened or the stream
         * does not decode as an image, and showResult reports that as a server error.
         */
        protected Bitmap downloadBitmap(Void... param) {
            Bitmap image = null;
            try {
                InputStream in = new URL(url).openStream();
                image = BitmapFactory.decodeStream(in);
                in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return image;
        }

        /**
         * Runs on the main thread after the download. A decoded bitmap is saved under the effect
         * id, and the editor is then opened with the saved file path.
         */
        protected void showResult(Bitmap result) {
            // Once the user has left the screen the fragment is detached and its activity, with
            // the dialog, is gone: nothing is shown, saved or opened.
            if (getActivity() == null) return;
            if(dialog.isShowing())
                dialog.dismiss();
            if (result != null) {
                String svPath = saveBitmap(result, name);
                // Rescanning here lets the next tap on this cell find the id in names and skip the
                // download.
                loadLocalFiles();
                // saveBitmap has told the user that the effect could not be written.
                if (svPath == null) return;


                Intent i = new Intent(getActivity(), ImageEditing.class);
                bundle = new Bundle();
                bundle.putString("path", svPath);
                bundle.putString("photolab_data", "online");
                bundle.putString("getframe", framesKey);
                // position is the adapter position, so online effects carry indexes from
                // frames.length upward.
                bundle.putInt("position", position);
                bundle.putInt("photolab_categ_position", categoryPosition);
                i.putExtras(bundle);
                startActivity(i);


            } else {
                Toast.makeText(getActivity(),"Server Error...",Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            return downloadBitmap(params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built from the activity that is current when the task starts.
            // showResult returns early once that activity is gone.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait...");
            // Not cancelable, so the user cannot dismiss it while the download runs.
            dialog.setCancelable(false);
            dialog.show();
        }


        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showResult(bitmap);
        }
    }

    /**
     * Writes the bitmap as eName.png in effectsDirectory, creating the directory if needed and
     * replacing any existing file, then asks the media scanner to index it. Returns the absolute
     * path, or null when the PNG cannot be written. The scan callback is empty, so the method does
     * not wait for scanning to finish.
     */
    private String saveBitmap(Bitmap bitmap, String eName){
        File file = null;
        try {
            File filepath = new File(effectsDirectory);
            // mkdirs creates the category folder and any missing parents. Nothing is created when
            // they already exist.
            filepath.mkdirs();
            file = new File(filepath, eName + ".png");
            // Deleting first makes the new PNG fully replace an effect saved earlier under the
            // same id.
            if (file.exists()) {
                file.delete();
            }

            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality value 90 has no effect on the output.
                    // compress gives false when the stream cannot take the data, e.g. on a full
                    // storage.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) throw new IOException();
                    out.flush();
                } finally {
                    // Closing in finally releases the stream even when compress fails.
                    out.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // No partial file stays behind to be opened later as this effect's saved copy.
                file.delete();
                Toast.makeText(getActivity(), "Image not saved...", Toast.LENGTH_SHORT).show();
                return null;
            }

            String[] path = new String[1];
            path[0] = file.toString();
            MediaScannerConnection.scanFile(getActivity(), path, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file.getAbsolutePath();
    }

    /**
     * Positions cover the bundled frames first, then effectsWithURLs. With 10 frames and 5 online
     * effects, positions 0 to 9 load frames[0..9] and positions 10 to 14 load
     * effectsWithURLs.get(0..4).
     */
    public class FrameRecyclerAdapter extends RecyclerView.Adapter {

        private int[] frames;
        private Context context;
        private int categoryPosition;

        public FrameRecyclerAdapter(int[] frames, Context context, int categoryPosition) {
            this.frames = frames;
            this.context = context;
            this.categoryPosition = categoryPosition;
        }

        @Override
        public int getItemCount() {
            // Reads effectsWithURLs at call time, so the count reflects the list as it is when the
            // RecyclerView asks.
            return frames.length + effectsWithURLs.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so a holder is only reused for the same
            // position.
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFrameViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindEffect((FrameViewHolder) holder, position);
        }


        /**
         * Loads the cell image through Glide, using a drawable id for bundled frames or the effect
         * URL for online ones, with a placeholder while loading. It then sets the card's click
         * action, which captures this position.
         */
        public void bindEffect(FrameViewHolder holder, final int position) {
            // set effects
            RequestBuilder<Drawable> builder;
            // set effect image based on whether it's a bundled frame or an online effect
            if (position < frames.length) {
                // set the thumbnail preset get from AppPaths class
                builder = Glide.with(context).load(frames[position]);
            } else { // if the effect is still not downloaded from the server but appears with url
                EffectItem eff = effectsWithURLs.get(position - frames.length);
                // set the thumbnail preset get from URL
                builder = Glide.with(context).load(eff.getUrl());
            }

            // finish the builder and set the imageview with the loaded image
            builder.placeholder(R.drawable.placeholder)
                    .into(holder.frameImage);


            // Empties the overlay so the cell shows no leftover child views.
            holder.overlayLayout.removeAllViews();

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rescans the directory on every tap, so files saved since the last scan count
                    // before deciding whether to download.
                    loadLocalFiles();
                    if (position < frames.length) {

                        Intent i = new Intent(getActivity(), ImageEditing.class);
                        bundle = new Bundle();
                        // Bundled frames pass the drawable id under "int" and are marked
                        // "offline". Online effects pass a file path under "path" instead.
                        bundle.putInt("int", frames[position]);
                        bundle.putString("photolab_data", "offline");
                        bundle.putString("getframe", framesKey);
                        bundle.putInt("position", position);
                        bundle.putInt("photolab_categ_position",categoryPosition);
                        i.putExtras(bundle);
                        startActivity(i);

                    }else{
                        EffectItem eff = effectsWithURLs.get(position - frames.length);
                        // With names empty, the download branch runs directly. Otherwise the
                        // effect id must equal a saved file's name before its first dot.
                        if(names.size()>0) {
                            // check if the effect already downloaded from the server
                            if (names.contains(eff.getId())) { // check by effect name
                                // names and paths share indexes, so the first match gives the
                                // saved file's path.
                                for (int i=0;i<names.size();i++) {
                                    if (names.get(i).equals(eff.getId())) {
                                        String pth = paths.get(i);
                                        Intent intent = new Intent(getActivity(), ImageEditing.class);
                                        bundle = new Bundle();

                                        bundle.putString("path", pth);
                                        bundle.putString("photolab_data", "online");
                                        bundle.putString("getframe", framesKey);
                                        bundle.putInt("position", position);
                                        bundle.putInt("photolab_categ_position",categoryPosition);
                                        intent.putExtras(bundle);
                                        startActivity(intent);

                                        break;
                                    }
                                }
                            }else if (AppPaths.isNetworkAvailable(getActivity())) {
                                // The effect id becomes the saved file name, which lets the next
                                // tap find it in names.
                                ImageDownloadTask it = new ImageDownloadTask(eff.getUrl(), eff.getId(),position);
                                it.execute();

                            } else {
                                Toast toast =Toast.makeText(getActivity(), "No Internet Connection...", Toast.LENGTH_LONG);
                                toast.show();
                            }

                        }else {
                            // Same download-or-warn step as above, taken when the directory has no
                            // saved files.
                            if (AppPaths.isNetworkAvailable(getActivity())) {
                                ImageDownloadTask it = new ImageDownloadTask(eff.getUrl(), eff.getId(),position);
                                it.execute();

                            } else {
                                Toast toast =Toast.makeText(getActivity(), "No Internet Connection...", Toast.LENGTH_LONG);
                                toast.show();
                            }
                        }
                    }
                }
            });

        }

        /**
         * Every cell inflates effectframe_display. Passing the parent with false gives the cell
         * the parent's layout params without attaching it, since RecyclerView attaches cells
         * itself.
         */
        public FrameViewHolder createFrameViewHolder(ViewGroup parentView, int viewType) {
            // Inflate the cell xml and return a new ViewHolder
            View cellView = LayoutInflater.from(context)
                    .inflate(R.layout.effectframe_display, parentView, false);
            return new FrameViewHolder(cellView);
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {


            RelativeLayout itemLayout, overlayLayout;
            ImageView frameImage,previewImage;
            CardView cardView;

            public FrameViewHolder(View itemview) {
                super(itemview);


                frameImage = (ImageView) itemview.findViewById(R.id.imageView);

                previewImage = (ImageView) itemview.findViewById(R.id.imageView1);

                // Checked once per holder creation. When it is set, the chosen photo shows in the
                // second image view of each holder created from then on.
                if(Launchpage.photoBitmap != null){
                    previewImage.setImageBitmap(Launchpage.photoBitmap);
                }

                overlayLayout = (RelativeLayout) itemview.findViewById(R.id.relativeLayout1);
                itemLayout = (RelativeLayout) itemview.findViewById(R.id.relativeLayout);
                cardView = (CardView) itemview.findViewById(R.id.cardView);

                // Square cards half the screen width wide, for example 540 x 540 px on a 1080 px
                // wide display, filling the two grid columns.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dm.widthPixels / 2, dm.widthPixels / 2);
                cardView.setLayoutParams(params);

            }
        }
    }
}
