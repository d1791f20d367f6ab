/*
 * Turns AppCompatSpinner's single OnItemSelectedListener into a list of OnItemClickListeners, so
 * that several parties can follow the chosen bank. attachBankDataSource replaces the adapter with
 * the bank names in the order given, so a reported position is also the index in that bank list.
 */
package com.quavizo.lehihi.union.ui.widget

import android.content.Context
import android.support.v7.widget.AppCompatSpinner
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.quavizo.lehihi.union.model.bean.cash.BankBean

/**
 * Drop-down of bank names. The listeners hear every selection, including the first bank shown,
 * with the row position as id.
 */
class BankSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatSpinner(context, attrs) {

    private val listeners = ArrayList<AdapterView.OnItemClickListener>()

    init {
        // Set only here; assigning onItemSelectedListener anywhere else would cut off every added
        // listener.
        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                listeners.forEach { it.onItemClick(parent, view, position, id) }
            }

            // A cleared selection is not passed on.
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    fun attachBankDataSource(banks: List<BankBean>) {
        val names = ArrayAdapter(context, android.R.layout.simple_spinner_item, banks.map { it.bankname })
        names.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        adapter = names
    }

    fun addOnItemClickListener(listener: AdapterView.OnItemClickListener) {
        // Duplicates are not filtered out, so a listener added twice is called twice.
        listeners.add(listener)
    }
}
