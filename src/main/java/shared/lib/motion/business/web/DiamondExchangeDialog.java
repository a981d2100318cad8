/*
 * The whole view is built in the constructor from one ExchangeData, so the texts stay as they were
 * when it opened. The exchange button dismisses first and then runs the page's callback; close
 * only dismisses. Amounts pass through number(), so whole values show without a decimal part.
 */
package shared.lib.motion.business.web;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.health.jbym2oju2gh.R;

import java.math.BigDecimal;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The "ttlxj" page's diamond result: the diamonds just won, the diamonds held and the exchange
 * rate. Its button hands back to the page (onExchange), which then shows its exchange screen.
 */
public class DiamondExchangeDialog extends Dialog {
    public final ExchangeData data;
    public final Function0<Unit> onExchange;

    public DiamondExchangeDialog(Activity activity, ExchangeData data, Function0<Unit> onExchange) {
        super(activity, R.style.common_dialog);
        this.data = data;
        this.onExchange = onExchange;
        setContentView(R.layout.web_diamond_exchange_dialog);
        TextView increase = findViewById(R.id.diamond_increase);
        TextView current = findViewById(R.id.diamond_current);
        TextView rate = findViewById(R.id.diamond_rate);
        // The formatted amount fills the string resource's placeholder; for example, an increase
        // of 3.50 shows as 3.5.
        increase.setText(activity.getString(R.string.diamond_increase, number(data.increase)));
        current.setText(activity.getString(R.string.diamond_current, number(data.current)));
        rate.setText(data.exchangeRate);
        // With no rate text, the line is removed from the layout rather than left as a blank gap.
        rate.setVisibility(TextUtils.isEmpty(data.exchangeRate) ? View.GONE : View.VISIBLE);
        findViewById(R.id.diamond_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before invoking means the page's exchange screen opens with this
                // dialog already gone; a null callback just closes it.
                dismiss();
                if (DiamondExchangeDialog.this.onExchange != null) {
                    DiamondExchangeDialog.this.onExchange.invoke();
                }
            }
        });
        findViewById(R.id.diamond_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** 12.0 as "12", 0.5 as "0.5". */
    public static String number(double value) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1 instead of its long
        // binary expansion. stripTrailingZeros turns 12.0 into 1.2E+1, which toPlainString writes
        // back as 12.
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** What the page sent: {increase, current, type, exchangeRate, exchange}. */
    public static class ExchangeData {
        public final double increase;
        public final double current;
        public final int type;
        public final String exchangeRate;
        public final int exchange;

        public ExchangeData(double increase, double current, int type, String exchangeRate, int exchange) {
            this.increase = increase;
            this.current = current;
            this.type = type;
            this.exchangeRate = exchangeRate;
            this.exchange = exchange;
        }
    }
}
