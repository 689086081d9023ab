/*
 * Lets the user pick a start time and an end time of day on three wheel pickers and returns them
 * as HH.MM.SS strings. Both times are held as six index fields. The wheels edit the start time
 * while startTv is disabled and the end time otherwise. The startTv and endTv buttons swap that
 * mode and reload the wheels from the stored fields. setTime seeds the fields; confirm checks the
 * order, passes both strings to action and dismisses.
 */
package com.jalnovia.device.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Toast
import com.jalnovia.device.databinding.DialogHrdLayoutBinding

class HDRDialog(context: Context, private val action:(String, String) -> Unit) : Dialog(context) {

    private val binding: DialogHrdLayoutBinding by lazy {
        DialogHrdLayoutBinding.inflate(layoutInflater)
    }

    /**
     * Each field is an index into the matching list below and also equals the numeric value, so 9
     * selects "09".
     */
    private var selectedStartHours = 0
    private var selectedStartMinutes = 0
    private var selectedStartSeconds = 0

    private var selectedEndHours = 0
    private var selectedEndMinutes = 0
    private var selectedEndSeconds = 0

    private val hoursList = ArrayList<String>()
    private val minutesList = ArrayList<String>()
    private val secondsList = ArrayList<String>()

    init {
        // Values below 10 are zero-padded so every entry has two digits: index 5 gives "05" and
        // index 23 gives "23".
        for (i in 0 until 24) {
            if (i < 10) {
                hoursList.add("0$i")
            } else {
                hoursList.add("$i")
            }
        }

        for (i in 0 until 60) {
            if (i < 10) {
                minutesList.add("0$i")
            } else {
                minutesList.add("$i")
            }
        }

        for (i in 0 until 60) {
            if (i < 10) {
                secondsList.add("0$i")
            } else {
                secondsList.add("$i")
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        setContentView(binding.root)


        binding.secondsWp.setData(secondsList)
        binding.minutesWp.setData(minutesList)
        binding.hoursWp.setData(hoursList)

        // The wheels are moved to the start indices only after a 200 ms delay rather than directly
        // after setData. Values seeded by setTime before showing are applied here.
        binding.startTv.postDelayed({
            binding.hoursWp.selectedItemPosition = selectedStartHours
            binding.minutesWp.selectedItemPosition = selectedStartMinutes
            binding.secondsWp.selectedItemPosition = selectedStartSeconds
        }, 200)


        // startTv is disabled while the start time is being edited
        binding.hoursWp.setOnItemSelectedListener { picker, view, position ->
            if (!binding.startTv.isEnabled) {
                selectedStartHours = position
            } else {
                selectedEndHours = position
            }
        }

        binding.minutesWp.setOnItemSelectedListener { picker, view, position ->
            if (!binding.startTv.isEnabled) {
                selectedStartMinutes = position
            } else {
                selectedEndMinutes = position
            }
        }

        binding.secondsWp.setOnItemSelectedListener { picker, view, position ->
            if (!binding.startTv.isEnabled) {
                selectedStartSeconds = position
            } else {
                selectedEndSeconds = position
            }
        }

        binding.closeIv.setOnClickListener {
            dismiss()
        }

        binding.confirmTv.setOnClickListener {
            // Hours are compared first, then minutes, then seconds. So start 10.30.50 with end
            // 10.30.10 shows the toast, as does start 10.30.00 with end 10.15.00.
            if ((selectedEndHours < selectedStartHours) || ((selectedEndHours == selectedStartHours) && selectedEndMinutes < selectedStartMinutes)
                || ((selectedEndHours == selectedStartHours) && (selectedEndMinutes == selectedStartMinutes) && selectedEndSeconds < selectedStartSeconds)) {
                Toast.makeText(context, "Please select the correct time.", Toast.LENGTH_SHORT).show()
            } else {
                val startStr = hoursList[selectedStartHours] + "." + minutesList[selectedStartMinutes] + "." + secondsList[selectedStartSeconds]
                val endStr = hoursList[selectedEndHours] + "." + minutesList[selectedEndMinutes] + "." + secondsList[selectedEndSeconds]
                action.invoke(startStr, endStr)
                dismiss()
            }
        }

        binding.startTv.setOnClickListener {
            binding.hoursWp.selectedItemPosition = selectedStartHours
            binding.minutesWp.selectedItemPosition = selectedStartMinutes
            binding.secondsWp.selectedItemPosition = selectedStartSeconds
            // Disabling startTv makes the wheel listeners write the start fields. endTv is enabled
            // so the user can switch back to editing the end time.
            binding.startTv.isEnabled = false
            binding.endTv.isEnabled = true
        }

        binding.endTv.setOnClickListener {
            binding.hoursWp.selectedItemPosition = selectedEndHours
            binding.minutesWp.selectedItemPosition = selectedEndMinutes
            binding.secondsWp.selectedItemPosition = selectedEndSeconds
            binding.startTv.isEnabled = true
            binding.endTv.isEnabled = false
        }
    }

    /**
     * Expects each non-null string as three dot-separated integers, e.g. "08.30.15" gives 8, 30
     * and 15. Fewer parts or non-numeric text throws, and a null argument leaves that time
     * unchanged. Values must stay within 0-23 and 0-59 because they are later used as list
     * indices.
     */
    fun setTime(start: String?, end: String?) {
        start?.split(".")?.apply {
            selectedStartHours = this[0].toInt()
            selectedStartMinutes = this[1].toInt()
            selectedStartSeconds = this[2].toInt()
        }

        end?.split(".")?.apply {
            selectedEndHours = this[0].toInt()
            selectedEndMinutes = this[1].toInt()
            selectedEndSeconds = this[2].toInt()
        }
    }

    /**
     * Built from the stored indices, so it reflects wheel changes even if the user never
     * confirmed.
     */
    fun getStartTime(): String {
        return hoursList[selectedStartHours] + "." + minutesList[selectedStartMinutes] + "." + secondsList[selectedStartSeconds]
    }

    fun getEndTime(): String {
        return hoursList[selectedEndHours] + "." + minutesList[selectedEndMinutes] + "." + secondsList[selectedEndSeconds]
    }
}
