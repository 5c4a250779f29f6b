/*
 * Hosts three tabs in fl_container and switches between them with showTab. Each tab's fragment is
 * created and added only the first time it is shown. Later switches hide the others and show it,
 * so a fragment and its state stay alive across switches. The chosen tab's label turns orange and
 * the others take text_color.
 */
package merchant.meicheng.com.mcmerchant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;

import merchant.meicheng.com.mcmerchant.R;
import merchant.meicheng.com.mcmerchant.fragment.FragmentA;
import merchant.meicheng.com.mcmerchant.fragment.FragmentB;
import merchant.meicheng.com.mcmerchant.fragment.FragmentC;

/**
 * 主页: 首页 / 订单 / 我的, each fragment added once and then hidden or shown.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Indexed like the tabs (0 首页, 1 订单, 2 我的); an entry stays null until its tab is first shown.
     */
    private Fragment[] fragments = new Fragment[3];
    private TextView[] tabs = new TextView[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        initView();
        // initView must run first, because showTab colors every entry of tabs, and those are null
        // before it.
        showTab(0);
    }

    private void initView() {
        findViewById(R.id.rl_tab_home).setOnClickListener(this);
        findViewById(R.id.rl_tab_order).setOnClickListener(this);
        findViewById(R.id.rl_tab_mine).setOnClickListener(this);
        tabs[0] = (TextView) findViewById(R.id.tv_tab_home);
        tabs[1] = (TextView) findViewById(R.id.tv_tab_order);
        tabs[2] = (TextView) findViewById(R.id.tv_tab_mine);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tab_home://首页
                showTab(0);
                break;
            case R.id.rl_tab_order://订单
                showTab(1);
                break;
            case R.id.rl_tab_mine://我的
                showTab(2);
                break;
        }
    }

    /**
     * index must be 0 to 2, as the click handler passes. For example, showTab(0) then showTab(1)
     * hides fragments[0] and adds a new FragmentB; a later showTab(0) hides fragments[1] and shows
     * the existing fragments[0] again.
     */
    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.orange : R.color.text_color));
        }
        if (fragments[index] == null) {
            if (index == 0) {
                fragments[index] = new FragmentA();
            } else if (index == 1) {
                fragments[index] = new FragmentB();
            } else {
                fragments[index] = new FragmentC();
            }
            transaction.add(R.id.fl_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
    }
}
