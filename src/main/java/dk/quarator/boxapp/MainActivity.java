/*
 * The main screen: it shows one fragment at a time in the container, manages the options menu, and
 * turns menu choices into confirmation dialogs whose listeners queue command strings on the
 * connection's buffer. showFragment and onBackPressed decide which menu items are visible for the
 * fragment on screen, and onCreateOptionsMenu starts from the same home layout, where only reset
 * is shown. Before acting, each menu action checks the connection state from getStatus and shows a
 * no-connection dialog when the state does not qualify. While the activity is resumed, a Timer
 * runs the status poll task, and between onStart and onStop the activity is registered as a status
 * listener so that status messages reach showMessage as toasts.
 */
package dk.quarator.boxapp;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import app.ble.BitUtil;
import app.ble.BluetoothTransport;
import app.ble.UpdateListener;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements UpdateListener, FragmentManager.OnBackStackChangedListener {

	/** home fragment reference */
	private MainMenuFragment homeFragment = null;

	/** current visible fragment (is a BoxFragment) */
	BoxFragment currentFragment = null;

	/**  first menu item */
	private MenuItem menuItemReset = null;

	/** second menu item */
	private MenuItem menuItemDriveMap = null;

	/** third menu item */
	private MenuItem menuItemJoystickXy = null;

	/** fourth menu item */
	private MenuItem menuItemEfixJoystick = null;

	/** fifth menu item */
	private MenuItem menuItemJoystickCenter = null;

	/** sixth menu item */
	private MenuItem menuItemEfix = null;

	/** seventh menu item */
	private MenuItem menuItemAbout = null;

	/** refresh timer */
	private Timer refreshTimer = null;

	/** periodic task run by the refresh timer */
	private TimerTask refreshTask = new StatusPollTask(this);

	/**
	 * Queues the Dispatch105 command.
	 */
	final void sendDispatch105() {
		// This is the same queue that fragments get through getCommandQueue; the return value of
		// offer is not checked by any of these send methods.
		connection.getBuffer().offer("Dispatch105");
	}

	/**
	 * Queues the Dispatch110 command.
	 */
	final void sendDispatch110() {
		connection.getBuffer().offer("Dispatch110");
	}

	/**
	 * Queues the Dispatch111 command.
	 */
	final void sendDispatch111() {
		connection.getBuffer().offer("Dispatch111");
	}

	/**
	 * Queues the Dispatch101 command.
	 */
	final void sendDispatch101() {
		connection.getBuffer().offer("Dispatch101");
	}

	/**
	 * Queues the Dispatch102 command.
	 */
	final void sendDispatch102() {
		connection.getBuffer().offer("Dispatch102");
	}

	// --------------------------------------------------------
	// interface

	/**
	 * Toggles the individual Fragments.
	 * 
	 * @param index
	 */
	public void showFragment(int index) {
		// Every item is first hidden and disabled, so that only the items the chosen screen needs
		// are switched back on below. An index outside 1 to 5 leaves the whole menu hidden and the
		// current fragment unchanged.
		if (menuItemReset != null) {
			menuItemReset.setEnabled(false);
			menuItemReset.setVisible(false);
		}
		if (menuItemDriveMap != null) {
			menuItemDriveMap.setEnabled(false);
			menuItemDriveMap.setVisible(false);
		}
		if (menuItemJoystickXy != null) {
			menuItemJoystickXy.setEnabled(false);
			menuItemJoystickXy.setVisible(false);
		}
		if (menuItemEfixJoystick != null) {
			menuItemEfixJoystick.setEnabled(false);
			menuItemEfixJoystick.setVisible(false);
		}
		if (menuItemJoystickCenter != null) {
			menuItemJoystickCenter.setEnabled(false);
			menuItemJoystickCenter.setVisible(false);
		}
		if (menuItemEfix != null) {
			menuItemEfix.setEnabled(false);
			menuItemEfix.setVisible(false);
		}
		if (menuItemAbout != null) {
			menuItemAbout.setEnabled(false);
			menuItemAbout.setVisible(false);
		}
		// Each case replaces the container content and adds the transaction to the back stack, so
		// Back pops it and returns to the previous screen; currentFragment is set immediately,
		// although commit attaches the fragment later.
		switch (index) {
		case 1:
			if (menuItemDriveMap != null) {
				menuItemDriveMap.setEnabled(true);
				menuItemDriveMap.setVisible(true);
			}
			// The XY item needs both the drive map screen and a box that reports isJxySupported.
			if (menuItemJoystickXy != null && isJxySupported()) {
				menuItemJoystickXy.setEnabled(true);
				menuItemJoystickXy.setVisible(true);
			}
			currentFragment = new DriveMapAdjustmentFragment(getStatus(), getCommandQueue(), getSettings());
			getFragmentManager().beginTransaction().replace(R.id.container, currentFragment).addToBackStack(null)
					.commit();
			break;
		case 2:
			currentFragment = new OffsetCorrectionFragment(getStatus(), getCommandQueue(), getSettings());
			getFragmentManager().beginTransaction().replace(R.id.container, currentFragment).addToBackStack(null)
					.commit();
			break;
		case 3:
			if (menuItemEfixJoystick != null) {
				menuItemEfixJoystick.setEnabled(true);
				menuItemEfixJoystick.setVisible(true);
			}
			currentFragment = new PerimeterStopFragment(getStatus(), getCommandQueue(), getSettings());
			getFragmentManager().beginTransaction().replace(R.id.container, currentFragment).addToBackStack(null)
					.commit();
			break;
		case 4:
			// Index 4 opens a different screen depending on the extended menu. With it,
			// EfixFragment is shown and the joystick-center, efix and about items are unlocked;
			// without it, JoystickCalibrationFragment is shown and no extra items appear.
			if (isExtendedMenuEnabled()) {
				if (menuItemJoystickCenter != null) {
					menuItemJoystickCenter.setEnabled(true);
					menuItemJoystickCenter.setVisible(true);
				}
				if (menuItemEfix != null) {
					menuItemEfix.setEnabled(true);
					menuItemEfix.setVisible(true);
				}
				if (menuItemAbout != null) {
					menuItemAbout.setEnabled(true);
					menuItemAbout.setVisible(true);
				}
				currentFragment = new EfixFragment(getStatus(), getCommandQueue(), getSettings());
				getFragmentManager().beginTransaction().replace(R.id.container, currentFragment).addToBackStack(null)
						.commit();
			}
			else {
				currentFragment = new JoystickCalibrationFragment(getStatus(), getCommandQueue(), getSettings());
				getFragmentManager().beginTransaction().replace(R.id.container, currentFragment).addToBackStack(null)
						.commit();
			}
			break;
		case 5:
			currentFragment = new ProfileFragment(getStatus(), getCommandQueue(), getSettings());
			getFragmentManager().beginTransaction().replace(R.id.container, currentFragment).addToBackStack(null)
					.commit();
			break;
		}
	}

	@Override
	public void showMessage(String msg) {
		// runOnUiThread lets a caller on any thread show the toast; when it is already on the UI
		// thread, it runs at once.
		runOnUiThread(new ToastRunnable(this, msg));
	}

	@Override
	public void onHardwareChanged() {
		// no specific implementation
	}

	@Override
	public void onSpeedChanged() {
		// no specific implementation
	}

	@Override
	public void onDriveMapModeChanged() {
		// no specific implementation
	}

	@Override
	public void onGainChanged() {
		// no specific implementation
	}

	@Override
	public void onXCorrChanged() {
		// no specific implementation
	}

	@Override
	public void onRangeGainChanged() {
		// no specific implementation
	}

	@Override
	public void onFirmwareChanged() {
		// no specific implementation
	}

	@Override
	public void onDeadbandChanged() {
		// no specific implementation
	}

	@Override
	public void onRightRightChanged() {
		// no specific implementation
	}

	@Override
	public void onCenterRightChanged() {
		// no specific implementation
	}

	@Override
	public void onLeftLeftChanged() {
		// no specific implementation
	}

	@Override
	public void onSnapshotChanged() {
		// no specific implementation
	}

	@Override
	public void onRefChanged() {
		// no specific implementation
	}

	@Override
	public void onConnectionChanged() {
		// no specific implementation
	}

	@Override
	public void onSrpChanged() {
		// no specific implementation
	}

	@Override
	public void onRsaActivatedChanged() {
		// no specific implementation
	}

	@Override
	public void onLeftCenterChanged() {
		// no specific implementation
	}

	@Override
	public void onSoftwareChanged() {
		// no specific implementation
	}

	@Override
	public void onZsChanged() {
		// no specific implementation
	}

	@Override
	public void onRsChanged() {
		// no specific implementation
	}

	@Override
	public void onCenterCenterChanged() {
		// no specific implementation
	}

	@Override
	public void onEfixChanged() {
		// no specific implementation
	}

	@Override
	public void onRsfChanged() {
		// no specific implementation
	}

	@Override
	public void onResetChanged() {
		// no specific implementation
	}

	@Override
	public void onBackPressed() {
		// call parent
		super.onBackPressed();
		// After super pops one entry (or lets BaseActivity finish when the stack is empty), the
		// menu returns to the home layout with only reset visible, the same state
		// onCreateOptionsMenu sets.
		if (menuItemReset != null) {
			menuItemReset.setEnabled(true);
			menuItemReset.setVisible(true);
		}
		if (menuItemDriveMap != null) {
			menuItemDriveMap.setEnabled(false);
			menuItemDriveMap.setVisible(false);
		}
		if (menuItemJoystickXy != null) {
			menuItemJoystickXy.setEnabled(false);
			menuItemJoystickXy.setVisible(false);
		}
		if (menuItemEfixJoystick != null) {
			menuItemEfixJoystick.setEnabled(false);
			menuItemEfixJoystick.setVisible(false);
		}
		if (menuItemJoystickCenter != null) {
			menuItemJoystickCenter.setEnabled(false);
			menuItemJoystickCenter.setVisible(false);
		}
		if (menuItemEfix != null) {
			menuItemEfix.setEnabled(false);
			menuItemEfix.setVisible(false);
		}
		if (menuItemAbout != null) {
			menuItemAbout.setEnabled(false);
			menuItemAbout.setVisible(false);
		}
	}

	/**
	 * Manage back stack, required for fragment support.
	 */
	@Override
	public void onBackStackChanged() {
		// Once the last entry is popped, the home fragment is again the current one; this listener
		// is registered only on first creation.
		if (getFragmentManager().getBackStackEntryCount() == 0) {
			currentFragment = homeFragment;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before content is added, so this check runs ahead of
		// super.onCreate and setContentView. A 1920x1080 display is fullscreen without a title; a
		// 1080x1920 display keeps its title bar.
		if (getResources().getDisplayMetrics().widthPixels > getResources().getDisplayMetrics().heightPixels) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		// SCREEN_ORIENTATION_LOCKED exists from API 18 (JELLY_BEAN_MR2) and freezes whatever
		// orientation is current.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		}
		if (savedInstanceState != null) {
			// On recreation, the static connection mode is restored from the saved bundle key
			// before the layout is set.
			BluetoothTransport.connectionMode = savedInstanceState.getInt("bt_connection_type");
		}
		setContentView(R.layout.activity_main);
		// The home fragment and the back-stack listener are set up only in this branch; on
		// recreation, the fragment manager restores its fragments itself.
		if (savedInstanceState == null) {
			homeFragment = new MainMenuFragment(getStatus(), getCommandQueue(), getSettings());
			currentFragment = homeFragment;
			// The home fragment is added without addToBackStack, so it is the base screen that
			// popping returns to.
			getFragmentManager().beginTransaction().replace(R.id.container, currentFragment).commit();
			getFragmentManager().addOnBackStackChangedListener(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// The items are taken by position, so the menu resource must list these seven entries in
		// this order; any reordering would leave the fields pointing at the wrong items.
		menuItemReset = menu.getItem(0);
		menuItemDriveMap = menu.getItem(1);
		menuItemJoystickXy = menu.getItem(2);
		menuItemEfixJoystick = menu.getItem(3);
		menuItemJoystickCenter = menu.getItem(4);
		menuItemEfix = menu.getItem(5);
		menuItemAbout = menu.getItem(6);
		// The initial layout shows only the reset item, the same layout onBackPressed restores.
		if (menuItemReset != null) {
			menuItemReset.setEnabled(true);
			menuItemReset.setVisible(true);
		}
		if (menuItemDriveMap != null) {
			menuItemDriveMap.setEnabled(false);
			menuItemDriveMap.setVisible(false);
		}
		if (menuItemJoystickXy != null) {
			menuItemJoystickXy.setEnabled(false);
			menuItemJoystickXy.setVisible(false);
		}
		if (menuItemEfixJoystick != null) {
			menuItemEfixJoystick.setEnabled(false);
			menuItemEfixJoystick.setVisible(false);
		}
		if (menuItemJoystickCenter != null) {
			menuItemJoystickCenter.setEnabled(false);
			menuItemJoystickCenter.setVisible(false);
		}
		if (menuItemEfix != null) {
			menuItemEfix.setEnabled(false);
			menuItemEfix.setVisible(false);
		}
		if (menuItemAbout != null) {
			menuItemAbout.setEnabled(false);
			menuItemAbout.setVisible(false);
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// References are dropped before the base class shows its closing toast.
		menuItemReset = null;
		currentFragment = null;
		super.onDestroy();
	}

	/**
	 * Fires off the appropriate dispatch message, or offers a popup to the user.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A value of true marks the item as handled; only the default case asks the base class.
		boolean retVal = true;
		// The reset, drive map, reduced-speed and efix actions accept any connection state except
		// -1, while the XY, active-joystick, joystick-center and about actions require state 0
		// exactly.
		switch (item.getItemId()) {
		case R.id.action_reset:
			if (connection.getState().getConnectionState() != -1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Confirm");
				builder.setMessage("Reset Tremor Box to factory settings ?");
				builder.setPositiveButton("YES", new DefaultChoiceListener(this));
				builder.setNegativeButton("NO", new DismissListener(this));
				builder.create().show();
			}
			else {
				DialogFactory.createNoConnectionDialog(this).show();
			}
			break;
		case R.id.action_drivemap:
			if (connection.getState().getConnectionState() != -1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Confirm");
				// The current mode goes to DriveMapChoiceListener; mode 0 asks to switch on, and
				// any other value asks to switch off.
				int mode = connection.getState().getDriveMapMode();

				builder.setMessage(mode == 0 ? "Switch DriveMap ON ?" : "Switch DriveMap OFF ?");
				builder.setPositiveButton("YES", new DriveMapChoiceListener(this, mode));
				builder.setNegativeButton("NO", new CancelListener(this));
				builder.create().show();
			}
			else {
				DialogFactory.createNoConnectionDialog(this).show();
			}
			break;
		case R.id.action_joystik_xy:
			if (getStatus().getConnectionState() == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Draw Joystick Position");
				String[] buttonLabels = new String[] { "XY Input", "XY Input Scatter Plot", "XY Output" };
				// The dialog edits a copy of the current view flags; the settings change only when
				// XyConfirmListener copies them back on OK.
				boolean[] buttonFlags = new boolean[] { settings.showPosition, settings.showTrail, settings.showAltPosition };
				builder.setMultiChoiceItems(buttonLabels, buttonFlags, new ChannelChoiceListener(this, buttonFlags));
				builder.setPositiveButton("OK", new XyConfirmListener(this, buttonFlags));
				builder.setNeutralButton("Cancel", new XyCancelListener(this));
				builder.create().show();
			}
			else {
				DialogFactory.createNoConnectionDialog(this).show();
			}
			break;
		case R.id.action_reduced_speed_active:
			if (connection.getState().getConnectionState() != -1) {
				// Reduced speed can be toggled only while the drive map mode is 1; otherwise an
				// explanation dialog is shown.
				if (connection.getState().getDriveMapMode() == 1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Confirm");
					// The current flag goes to RsaChoiceListener, and the question offers the
					// opposite state.
					boolean enabled = connection.getState().isRsaActivated();
					builder.setMessage(enabled ? "Set Reduced Speed Active OFF ?" : "Set Reduced Speed Active ON ?");
					builder.setPositiveButton("YES", new RsaChoiceListener(this, enabled));
					builder.setNegativeButton("NO", new CloseListener(this));
					builder.create().show();
				}
				else {
					DialogFactory.createMessageDialog(this, "Not Possible", "DriveMap is OFF").show();
				}
			}
			else {
				DialogFactory.createNoConnectionDialog(this).show();
			}
			break;
		case R.id.action_efix:
			if (connection.getState().getConnectionState() != -1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Confirm");
				boolean ejc = connection.getState().isEfix();
				// The srp value is split into three nibble values by BitUtil and passed, together
				// with the current efix flag, to DisableCheckListener.
				int seq = connection.getState().getSrp();
				int n2 = BitUtil.getNibble2(seq);
				int n1 = BitUtil.getNibble1(seq);
				int n0 = BitUtil.getNibble0(seq);
				builder.setMessage(
						!ejc ? "Enable External/Tremor Joystick and 'E'-mode ?" : "Disable External/Tremor Joystick and 'E'-mode ?");
				builder.setPositiveButton("YES", new DisableCheckListener(this, ejc, n2, n1, n0));
				builder.setNegativeButton("NO", new ConfirmCancelListener(this));
				builder.create().show();
			}
			else {
				DialogFactory.createNoConnectionDialog(this).show();
			}
			break;
		case R.id.action_efix_active_joystick:
			if (getStatus().getConnectionState() == 0) {
				int seq = connection.getState().getSrp();
				int n2 = BitUtil.getNibble2(seq);
				int n1 = BitUtil.getNibble1(seq);
				int n0 = BitUtil.getNibble0(seq);
				// The switch dialog opens only when n2 is positive and both n1 and n0 are 3.
				if (n2 > 0 && n1 == 3 && n0 == 3) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("Switch Joystick (valid until power off)");
					String[] joystickItems = new String[] { "External/Tremor", "EFix-box" };
					// This one-element array is shared by JoystickChoiceListener and
					// JoystickOkListener. It starts at 0, so pressing OK without tapping an item
					// queues Dispatch110.
					int[] selectedWrapper = new int[1];
					selectedWrapper[0] = 0;
					builder.setSingleChoiceItems(joystickItems, selectedWrapper[0], new JoystickChoiceListener(this, selectedWrapper));
					builder.setPositiveButton("OK", new JoystickOkListener(this, selectedWrapper));
					builder.setNeutralButton("Cancel", new JoystickCancelListener(this));
					builder.create().show();
				}
				else {
					// The first matching test picks the message. Example: n2=0, n1=3, n0=3 fails
					// the n0==0, n1==0, (1,1) and (2,3) tests and reaches n2==0, giving "Joystick
					// Error."; n2=1, n1=2, n0=3 gives "Busy, try again later."
					String msg = n0 == 0 ? "Wheelchair is turned off."
							: n1 == 0 ? "External/Tremor Joystick is not enabled." : n1 == 1 && n0 == 1 ? "Wheelchair not in 'E' mode."
									: n1 == 2 && n0 == 3 ? "Busy, try again later." : n2 == 0 ? "Joystick Error." : "Wheelchair not ready.";
					DialogFactory.createMessageDialog(this, "Command not possible", msg).show();
				}
			}
			else {
				DialogFactory.createNoConnectionDialog(this).show();
			}
			break;
		case R.id.action_joystick_center:
			if (getStatus().getConnectionState() == 0) {
				if (isExtendedMenuEnabled()) {
					int n2 = BitUtil.getNibble2(connection.getState().getSrp());
					// With the extended menu, calibration is offered only when n2 equals 3.
					if (n2 == 3) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle("Set Joystick Center");
						builder.setMessage("Move joystick to neutral position and press the Execute button to run the calibration");
						builder.setPositiveButton("Execute", new CalibrateConfirmListener(this));
						builder.setNegativeButton("Cancel", new CalibrateCancelListener(this));
						builder.create().show();
					}
					else {
						DialogFactory.createMessageDialog(this, "Recalibration not possible", "Joystick is not ready.").show();
					}
				}
				else {
					// Without the extended menu, Dispatch105 is queued at once, with no
					// confirmation and no nibble check.
					sendDispatch105();
				}
			}
			else {
				DialogFactory.createNoConnectionDialog(this).show();
			}
			break;
		case R.id.action_about:
			if (getStatus().getConnectionState() == 0) {
				// When connected, the version dialog is built from the hardware, software and
				// firmware values in the status; otherwise the generic about dialog is shown.
				DialogFactory
						.createBoxVersionDialog(this, getStatus().getHardware(), getStatus().getSoftware(), getStatus().getFirmware())
						.show();
			}
			else {
				DialogFactory.createAboutDialog(this).show();
			}
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
		}
		return retVal;
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		// The timer is cancelled before super.onPause, because the base class may disconnect and
		// finish the activity.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The null guard keeps a second timer from starting. The poll task first runs after 1000
		// ms and then at a fixed delay of 500 ms.
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			refreshTimer.schedule(refreshTask, 1000, 500);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// The listener is registered after super.onStart, which initialises the library, and it is
		// removed again in onStop.
		getStatus().addListener(this);
		onHardwareChanged();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		// The listener is removed before the activity stops, so no status callbacks arrive while
		// it is stopped.
		getStatus().removeListener(this);
		super.onStop();
	}
}
