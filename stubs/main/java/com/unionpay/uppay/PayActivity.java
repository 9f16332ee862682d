package com.unionpay.uppay;

import android.app.Activity;
import android.os.Bundle;

import com.unionpay.b.b;

/**
 * Stand-in for UnionPay's pay screen (UnionPay's pay control is not available here): it hands
 * the trade number to the pay helper b, which finishes it with the extra "pay_result".
 */
public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new b(this, getIntent().getStringExtra("tn"), getIntent().getStringExtra("mode")).a();
	}
}
