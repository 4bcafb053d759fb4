/*
 * Binds study-material records into RecyclerView rows and sends taps on a row, or on its download,
 * edit and delete icons, back to whichever of four study-material activities hosts the list.
 * setData supplies the user type, the list and the host context together, and it must run before
 * any row is created, because inflation, every Glide load and every tap handler read context.
 * filter can narrow the displayed list, arrayList, while temp_all_data_List keeps the list last
 * passed to setData, so an empty query restores it. For user type "4", taps on a row are gated by
 * attempt counts; for every other user type, a row tap opens the material at once, either through
 * the host or in a viewer activity chosen by file type.
 */
package com.cymevia.logisticbookingapp.Adpater

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.rankers.schoolmanagementsystem.Activity.StudyMaterial.FolderNameActivity
import com.rankers.schoolmanagementsystem.Activity.StudyMaterial.MaterialShowActivity
import com.rankers.schoolmanagementsystem.Activity.StudyMaterial.OpenPDFFileActivity
import com.rankers.schoolmanagementsystem.Activity.StudyMaterial.PlayerActivity
import com.rankers.schoolmanagementsystem.Activity.StudyMaterial.StudyMaterialActivity
import com.rankers.schoolmanagementsystem.Activity.StudyMaterial.SubFolderActivity
import com.rankers.schoolmanagementsystem.Activity.StudyMaterial.SubSubFolderActivity
import com.rankers.schoolmanagementsystem.Activity.URLMediaPlayerActivity
import com.rankers.schoolmanagementsystem.Network.model.StudyMaterial.StudyMaterialList
import com.rankers.schoolmanagementsystem.R

/**
 * The adapter starts empty, with a blank user type and a null context, and only setData fills
 * these in.
 */
class StudyMaterialItemAdapter():RecyclerView.Adapter<StudyMaterialItemAdapter.ViewHolder>() {
    /**
     * Compared only with "4", which selects the view-and-download row layout and the attempt-gated
     * tap path; any other value takes the edit/delete path.
     */
    var user_type:String  = ""
    /**
     * The list currently shown, whose size getItemCount reports. filter replaces it with a new
     * list, so positions passed to host activities index this list, not the full one.
     */
    var arrayList:List<StudyMaterialList> = ArrayList()
    /**
     * Holds the unfiltered list from the last setData call, which filter searches and restores
     * from. It starts as an empty non-null list and is only reassigned from setData's non-null
     * parameter.
     */
    var temp_all_data_List:List<StudyMaterialList>?  = ArrayList()
    /**
     * The host activity. Each tap handler tests it against the four activity types to decide which
     * host method to call.
     */
    var context: Context? = null

    /**
     * The holder keeps no view references, so onBindViewHolder looks up every child view through
     * findViewById on each bind.
     */
    class ViewHolder(view :View):RecyclerView.ViewHolder(view){
    }

   /**
    * The inflater comes from the stored context rather than from parent, so this throws if setData
    * has not run yet.
    */
   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        return ViewHolder(layoutInflater.inflate(R.layout.study_material_new_item_layout, parent, false))
   }

    override fun getItemCount():Int {
        return arrayList.size

    }
    /**
     * Both list fields get the same reference here; they only diverge once filter assigns a
     * freshly built list to arrayList.
     */
    fun setData(app_user_type:String,app_arrayList: List<StudyMaterialList>, app_context: Context) {
       user_type = app_user_type
       arrayList = app_arrayList
        // The full list is saved at this point, so a later empty filter query shows exactly what
        // was last set.
        temp_all_data_List = app_arrayList
       this.context = app_context
        notifyDataSetChanged()
    }



    /**
     * Each bind sets visibility, the icon, texts and all four click listeners again, because
     * recycled rows keep whatever the previous item left behind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // User type "4" can only view and download, not edit or delete
        if(user_type == "4"){
            holder.itemView.findViewById<ImageView>(R.id.delete_icon).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.edit_icon).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.download_img).visibility = View.VISIBLE
        }
        else{
            // For any other user type, the icon choice is the reverse: edit and delete are shown
            // and download is hidden.
            holder.itemView.findViewById<ImageView>(R.id.delete_icon).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.edit_icon).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.download_img).visibility = View.GONE
        }


        // The type icon is picked by exact string match. Only the photo case accepts two
        // spellings, so "Audio" with a capital letter falls through to the final else.
        if(arrayList[position].getStudyMaterialFileType() == "photo" || arrayList[position].getStudyMaterialFileType() == "Photo"){
            Glide.with(context!!).load(context!!.resources.getDrawable(R.drawable.ic_gallery)).into(holder.itemView.findViewById<ImageView>(R.id.img_icon))
        }
        else if(arrayList[position].getStudyMaterialFileType() == "file"){
            Glide.with(context!!).load(context!!.resources.getDrawable(R.drawable.ic_pdf_file)).into(holder.itemView.findViewById<ImageView>(R.id.img_icon))
        }
        else if ( arrayList[position].getStudyMaterialFileType() == "audio"){
            Glide.with(context!!).load(context!!.resources.getDrawable(R.drawable.ic_headphones)).into(holder.itemView.findViewById<ImageView>(R.id.img_icon))
        }
        else if( arrayList[position].getStudyMaterialFileType() == "video link"){
            Glide.with(context!!).load(context!!.resources.getDrawable(R.drawable.ic_youtube)).into(holder.itemView.findViewById<ImageView>(R.id.img_icon))
        }
        else{
            // Any type other than photo, file, audio or "video link" (for example "video") gets
            // the same icon as a video link.
            Glide.with(context!!).load(context!!.resources.getDrawable(R.drawable.ic_youtube)).into(holder.itemView.findViewById<ImageView>(R.id.img_icon))
            // This runs after the user-type block, so it overrides it. For user type "4" with file
            // type "video", the download icon ends up hidden.
            holder.itemView.findViewById<ImageView>(R.id.download_img).visibility = View.GONE

        }

        // Concatenating with an empty string turns a null name into the text "null" instead of
        // failing.
        holder.itemView.findViewById<TextView>(R.id.folder_name).text = ""+arrayList[position].getStudyMaterialName()
        // Glide loads the thumbnail from whatever getmStudyMaterialFileThumbnail returns and shows
        // the gradient drawable until that load finishes.
        Glide.with(context!!).load(arrayList[position].getmStudyMaterialFileThumbnail()).placeholder(context!!.resources.getDrawable(R.drawable.grdient_primary_color)).into(holder.itemView.findViewById<ImageView>(R.id.thumbnail_img))

        // An attempts value of exactly "0" means unlimited. Any other value shows the remaining
        // count from a separate field, not the total, so a total of "3" with "1" remaining shows
        // "Attempt Left : 1".
        if(arrayList[position].getStudyMaterialAttempts() == "0"){
            holder.itemView.findViewById<TextView>(R.id.created_date_txt).text = "Attempt Left : Unlimited"
        }
        else{
            holder.itemView.findViewById<TextView>(R.id.created_date_txt).text = "Attempt Left : "+arrayList[position].getmRemainingAttempts()
        }


        // The id is written into a TextView on the row as text, null included as "null".
        holder.itemView.findViewById<TextView>(R.id.material_id).text = ""+arrayList[position].getStudyMaterialId()

        // Download handling lives in the host. This branch chain is else-if, so only the first
        // matching activity type is called, and nothing happens if the context is none of the
        // four.
        holder.itemView.findViewById<ImageView>(R.id.download_img).setOnClickListener {
            if (this@StudyMaterialItemAdapter.context is FolderNameActivity) {
                Log.e("material", " " + arrayList[position].getStudyMaterialFile())
                (context as FolderNameActivity).download(
                    arrayList[position].getStudyMaterialFile(),
                    arrayList[position].getStudyMaterialFileType(),
                    arrayList[position].getStudyMaterialName()
                )

            } else if (this@StudyMaterialItemAdapter.context is SubFolderActivity) {
                Log.e("material", " " + arrayList[position].getStudyMaterialFile())
                (context as SubFolderActivity).download(
                    arrayList[position].getStudyMaterialFile(),
                    arrayList[position].getStudyMaterialFileType(),
                    arrayList[position].getStudyMaterialName()
                )

            } else if (this@StudyMaterialItemAdapter.context is SubSubFolderActivity) {
                Log.e("material", " " + arrayList[position].getStudyMaterialFile())
                (context as SubSubFolderActivity).download(
                    arrayList[position].getStudyMaterialFile(),
                    arrayList[position].getStudyMaterialFileType(),
                    arrayList[position].getStudyMaterialName()
                )

            } else if (this@StudyMaterialItemAdapter.context is StudyMaterialActivity) {
                Log.e("material", " " + arrayList[position].getStudyMaterialFile())
                (context as StudyMaterialActivity).download(
                    arrayList[position].getStudyMaterialFile(),
                    arrayList[position].getStudyMaterialFileType(),
                    arrayList[position].getStudyMaterialName()
                )

            }
        }

        // A row tap for user type "4" goes through the host, which receives the id, file, type and
        // name. For other user types the file type decides between a host call and starting a
        // viewer directly.
        holder.itemView.findViewById<RelativeLayout>(R.id.batch_class_cv).setOnClickListener {
            if(user_type == "4"){
                // The attempts value is parsed here, so a value that is not a plain integer makes
                // Integer.parseInt throw when the row is tapped. A total of 0 skips the
                // remaining-attempts check entirely.
                if(Integer.parseInt(arrayList[position].getStudyMaterialAttempts()) == 0){
                    // These checks are separate if statements rather than else-if, so every host
                    // type that context is an instance of receives the call.
                    if (this@StudyMaterialItemAdapter.context is StudyMaterialActivity) {
                        (context as StudyMaterialActivity).api_calling_for_view_study_material(arrayList[position].getStudyMaterialId(),arrayList[position].getStudyMaterialFile(),arrayList[position].getStudyMaterialFileType(),arrayList[position].getStudyMaterialName())

                    }
                    if (this@StudyMaterialItemAdapter.context is FolderNameActivity){
                        (context as FolderNameActivity).api_calling_for_view_study_material(arrayList[position].getStudyMaterialId(),arrayList[position].getStudyMaterialFile(),arrayList[position].getStudyMaterialFileType(),arrayList[position].getStudyMaterialName())

                    }
                    if (this@StudyMaterialItemAdapter.context is SubFolderActivity){
                        (context as SubFolderActivity).api_calling_for_view_study_material(arrayList[position].getStudyMaterialId(),arrayList[position].getStudyMaterialFile(),arrayList[position].getStudyMaterialFileType(),arrayList[position].getStudyMaterialName())

                    }
                    if (this@StudyMaterialItemAdapter.context is SubSubFolderActivity){
                        (context as SubSubFolderActivity).api_calling_for_view_study_material(arrayList[position].getStudyMaterialId(),arrayList[position].getStudyMaterialFile(),arrayList[position].getStudyMaterialFileType(),arrayList[position].getStudyMaterialName())

                    }

                }
                else{
                    // With limited attempts, a remaining count of 0 calls the host's mes() instead
                    // of viewing. For example, attempts "2" and remaining "0" lead here, while
                    // remaining "1" falls to the view call below.
                    if(Integer.parseInt(arrayList[position].getmRemainingAttempts()) == 0){
                        if (this@StudyMaterialItemAdapter.context is StudyMaterialActivity) {
                            (context as StudyMaterialActivity).mes()

                        }
                        if (this@StudyMaterialItemAdapter.context is FolderNameActivity){
                            (context as FolderNameActivity).mes()

                        }
                        if (this@StudyMaterialItemAdapter.context is SubFolderActivity){
                            (context as SubFolderActivity).mes()

                        }
                        if (this@StudyMaterialItemAdapter.context is SubSubFolderActivity){
                            (context as SubSubFolderActivity).mes()

                        }
                    }
                    else{
                        if (this@StudyMaterialItemAdapter.context is StudyMaterialActivity) {
                            (context as StudyMaterialActivity).api_calling_for_view_study_material(arrayList[position].getStudyMaterialId(),arrayList[position].getStudyMaterialFile(),arrayList[position].getStudyMaterialFileType(),arrayList[position].getStudyMaterialName())

                        }
                        if (this@StudyMaterialItemAdapter.context is FolderNameActivity){
                            (context as FolderNameActivity).api_calling_for_view_study_material(arrayList[position].getStudyMaterialId(),arrayList[position].getStudyMaterialFile(),arrayList[position].getStudyMaterialFileType(),arrayList[position].getStudyMaterialName())

                        }
                        if (this@StudyMaterialItemAdapter.context is SubFolderActivity){
                            (context as SubFolderActivity).api_calling_for_view_study_material(arrayList[position].getStudyMaterialId(),arrayList[position].getStudyMaterialFile(),arrayList[position].getStudyMaterialFileType(),arrayList[position].getStudyMaterialName())

                        }
                        if (this@StudyMaterialItemAdapter.context is SubSubFolderActivity){
                            (context as SubSubFolderActivity).api_calling_for_view_study_material(arrayList[position].getStudyMaterialId(),arrayList[position].getStudyMaterialFile(),arrayList[position].getStudyMaterialFileType(),arrayList[position].getStudyMaterialName())

                        }
                    }
                    }

            }
            else{
                // A "video link" is handed to the host's move_next_page. Every other type starts a
                // viewer activity directly, using the extras Url_link, File_Type and Header.
                if(arrayList[position].getStudyMaterialFileType() == "video link"){
                    if (this@StudyMaterialItemAdapter.context is StudyMaterialActivity) {
                        (context as StudyMaterialActivity).move_next_page(arrayList[position].getStudyMaterialFile(),arrayList[position].getStudyMaterialFileType(),arrayList[position].getStudyMaterialName())
                    }
                    if (this@StudyMaterialItemAdapter.context is FolderNameActivity) {
                        (context as FolderNameActivity).move_next_page(arrayList[position].getStudyMaterialFile(),arrayList[position].getStudyMaterialFileType(),arrayList[position].getStudyMaterialName())
                    }
                    if (this@StudyMaterialItemAdapter.context is SubFolderActivity) {
                        (context as SubFolderActivity).move_next_page(arrayList[position].getStudyMaterialFile(),arrayList[position].getStudyMaterialFileType(),arrayList[position].getStudyMaterialName())

                    }
                    if (this@StudyMaterialItemAdapter.context is SubSubFolderActivity) {
                        (context as SubSubFolderActivity).move_next_page(arrayList[position].getStudyMaterialFile(),arrayList[position].getStudyMaterialFileType(),arrayList[position].getStudyMaterialName())

                    }
                }
                else if(arrayList[position].getStudyMaterialFileType() == "video"){
                    // A "video" (as opposed to "video link") opens PlayerActivity.
                    val dialogIntent = Intent(this@StudyMaterialItemAdapter.context!!, PlayerActivity::class.java)
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the stored
                    // context is not an Activity.
                    dialogIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    dialogIntent.putExtra("Url_link", arrayList[position].getStudyMaterialFile())
                    dialogIntent.putExtra("File_Type", arrayList[position].getStudyMaterialFileType())
                    dialogIntent.putExtra("Header", "" + arrayList[position].getStudyMaterialName())
                    this@StudyMaterialItemAdapter.context!!.startActivity(dialogIntent)
                }
                else if(arrayList[position].getStudyMaterialFileType() == "file"){
                    val dialogIntent = Intent(this@StudyMaterialItemAdapter.context!!, OpenPDFFileActivity::class.java)
                    dialogIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    dialogIntent.putExtra("Url_link", arrayList[position].getStudyMaterialFile())
                    dialogIntent.putExtra("File_Type", arrayList[position].getStudyMaterialFileType())
                    dialogIntent.putExtra("Header", "" + arrayList[position].getStudyMaterialName())
                    // Only the file and audio viewers also receive Page_type "server".
                    dialogIntent.putExtra("Page_type", "server")
                    this@StudyMaterialItemAdapter.context!!.startActivity(dialogIntent)

                }
                else if(arrayList[position].getStudyMaterialFileType() == "audio")
                {
                    val dialogIntent = Intent(this@StudyMaterialItemAdapter.context!!, URLMediaPlayerActivity::class.java)
                    dialogIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    dialogIntent.putExtra("Url_link", arrayList[position].getStudyMaterialFile())
                    dialogIntent.putExtra("File_Type", arrayList[position].getStudyMaterialFileType())
                    dialogIntent.putExtra("Header", "" + arrayList[position].getStudyMaterialName())
                    dialogIntent.putExtra("Page_type", "server")
                    this@StudyMaterialItemAdapter.context!!.startActivity(dialogIntent)
                }
                else{
                    // Every type not matched above, including "photo" and "Photo", opens
                    // MaterialShowActivity.
                    val dialogIntent = Intent(this@StudyMaterialItemAdapter.context!!, MaterialShowActivity::class.java)
                    dialogIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    dialogIntent.putExtra("Url_link", arrayList[position].getStudyMaterialFile())
                    dialogIntent.putExtra("File_Type", arrayList[position].getStudyMaterialFileType())
                    dialogIntent.putExtra("Header", "" + arrayList[position].getStudyMaterialName())
                    this@StudyMaterialItemAdapter.context!!.startActivity(dialogIntent)
                }
            }
        }

        // Delete passes the localized confirmation text and the material id to the host, which is
        // expected to show the confirmation dialog itself.
        holder.itemView.findViewById<ImageView>(R.id.delete_icon).setOnClickListener {
            if (this@StudyMaterialItemAdapter.context is StudyMaterialActivity){
                (context as StudyMaterialActivity).delete_app_dilogbox(context!!.resources.getString(R.string.lbl_delete_mes),arrayList[position].getStudyMaterialId())

            }

            if (this@StudyMaterialItemAdapter.context is FolderNameActivity){
                (context as FolderNameActivity).delete_app_dilogbox(context!!.resources.getString(R.string.lbl_delete_mes),arrayList[position].getStudyMaterialId())

            }

            if (this@StudyMaterialItemAdapter.context is SubFolderActivity){
                (context as SubFolderActivity).delete_app_dilogbox(context!!.resources.getString(R.string.lbl_delete_mes),arrayList[position].getStudyMaterialId())

            }

            if (this@StudyMaterialItemAdapter.context is SubSubFolderActivity){
                (context as SubSubFolderActivity).delete_app_dilogbox(context!!.resources.getString(R.string.lbl_delete_mes),arrayList[position].getStudyMaterialId())

            }
        }
        // Edit passes the adapter position rather than the id, so the host has to resolve it
        // against the list as currently shown, which may be filtered.
        holder.itemView.findViewById<ImageView>(R.id.edit_icon).setOnClickListener {
            if (this@StudyMaterialItemAdapter.context is StudyMaterialActivity) {
                (this@StudyMaterialItemAdapter.context as StudyMaterialActivity).edit_study_material(position)

            }
            if (this@StudyMaterialItemAdapter.context is FolderNameActivity){
                (context as FolderNameActivity).edit_study_material(position)

            }
            if (this@StudyMaterialItemAdapter.context is SubFolderActivity) {
                (this@StudyMaterialItemAdapter.context as SubFolderActivity).edit_study_material(position)

            }
            if (this@StudyMaterialItemAdapter.context is SubSubFolderActivity) {
                (this@StudyMaterialItemAdapter.context as SubSubFolderActivity).edit_study_material(position)

            }
        }


    }



    /**
     * Matches the query against each item's file type, not its name, ignoring case, and keeps the
     * items in their original order.
     */
    fun filter(text: String) {
        val temp = ArrayList<StudyMaterialList>()
        // An empty query copies the full list into a new list, so arrayList and temp_all_data_List
        // stop being the same object after this call.
        if(text.length == 0){
            temp.addAll(temp_all_data_List!!)
            update_list(temp)
            notifyDataSetChanged()
        }
        else{
            for (i in temp_all_data_List!!) {
                // A substring match, so the query "video" keeps both "video" and "video link"
                // items. The !! means an item with a null file type throws here.
                if (i.getStudyMaterialFileType()!!.toLowerCase().contains(text.toLowerCase())) {
                    temp.add(i)
                }
            }
            update_list(temp)
            notifyDataSetChanged()
        }
    }

    /**
     * This only swaps the displayed list; callers must call notifyDataSetChanged afterwards, as
     * filter does.
     */
    private fun update_list(temp: ArrayList<StudyMaterialList>) {
        arrayList = temp
    }

}
