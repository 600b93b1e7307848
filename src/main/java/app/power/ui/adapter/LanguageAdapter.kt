package app.power.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.ItemClick
import app.common.setOnClickThrottled
import app.ui.diff.LanguageDiffCallback
import com.solsalio.base.bean.app.Language
import com.solsalio.power.R

/**
 * LanguageDiffCallback lets ListAdapter diff each submitted list, so only changed rows are
 * rebound.
 */
class LanguageAdapter: ListAdapter<Language, LanguageAdapter.ViewHolder>(LanguageDiffCallback()) {
    private var itemClick:ItemClick<Language>?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rcyLanguage= inflater.inflate(R.layout.rcy_language,parent,false)
        return ViewHolder(rcyLanguage)
    }

    fun setListener(itemClick: ItemClick<Language>){
        this.itemClick=itemClick

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
        val layoutLanguage=holder.itemView.findViewById<ConstraintLayout>(R.id.itemLanguageBg)
        layoutLanguage.setOnClickThrottled {
            // itemClick is read at click time, so a listener set after binding still applies;
            // before setListener, clicks do nothing. So is the row's position, as a row that moves
            // is not bound again; a row on its way out has none.
            val clicked = holder.adapterPosition
            if (clicked != RecyclerView.NO_POSITION) itemClick?.itemLease(clicked,getItem(clicked))
        }
    }
    class ViewHolder(view: View): RecyclerView.ViewHolder(view){
        fun bind(language: Language){
            itemView.findViewById<TextView>(R.id.languageName).text=language.name
            if(language.check){
                // Both branches set visibility because recycled holders keep the state of their
                // previous row.
                itemView.findViewById<ImageView>(R.id.languageCheck).visibility= View.VISIBLE
            }else{
                // INVISIBLE keeps the icon's space, so rows do not shift when the checked language
                // changes.
                itemView.findViewById<ImageView>(R.id.languageCheck).visibility= View.INVISIBLE
            }
        }
    }
}
