/*
 * Builds a draggable unlock control from an XML description and drives it while the user drags it.
 * parse reads the position expressions and sound attributes, then walks the child tags and hands
 * each start tag to the handler stored in the parsers map. Those handlers build the three layers,
 * the drag target, a command group or a launch intent. At runtime setState picks which layer is
 * shown and plays the matching sound, and moveTo and getOffsetX/Y track the drag relative to the
 * origin given by setOrigin. startSnapAnimation moves the cursor along the offset vector through
 * FlingAnimation callbacks to onDragProgress and onFinished, and launch fires the intent and the
 * command.
 */
package com.zk.adengine.lk_unlock;

import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.zk.adengine.lk_command.CommandGroup;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_expression.Expression.ExpressionListener;
import com.zk.adengine.lk_sdk.FlingAnimation;
import com.zk.adengine.lk_sdk.FlingAnimation.GestureListener;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_sdk.interfaces.Callback;

import java.net.URISyntaxException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class UnlockWidget implements ExpressionListener, GestureListener {

	private UnlockLayer backLayer;
	private UnlockLayer frontLayer;
	private UnlockLayer overlayLayer;
	private RectF bounds;
	private Expression xExpression;
	private Expression yExpression;
	private Expression widthExpression;
	private Expression heightExpression;
	private LockScreenEngine engine;
	private String idleSoundPath;
	private String pressedSoundPath;
	private String lockedSoundPath;
	/**
	 * Origin of the drag, set by setOrigin; moveTo and onDragProgress measure positions relative
	 * to it.
	 */
	private float offsetX;
	private float offsetY;
	/**
	 * Displacement from the origin recorded by moveTo; getOffsetX/Y fall back to it only when
	 * there is no drag target.
	 */
	private float deltaX;
	private float deltaY;
	/**
	 * Stays -1 until the first setState call. 0, 1 and 2 select the idle, pressed and locked
	 * handling; any other value hides every layer.
	 */
	private int state;
	private DragUnlocker controller;
	/**
	 * Maps a child tag name to its handler; filled once by the constructor and looked up by parse
	 * for every start tag.
	 */
	private HashMap<String, Callback<XmlPullParser, Void>> parsers;
	/**
	 * Length and direction of the offset, captured by startSnapAnimation so that onDragProgress
	 * can scale along them.
	 */
	private float length;
	private float vectorX;
	private float vectorY;
	public Position dragTarget;
	public Intent launchIntent;
	public CommandGroup command;

	public UnlockWidget(LockScreenEngine olauncher) {
		engine = olauncher;
		bounds = new RectF();
		state = -1;
		initParsers();
	}

	/**
	 * A single-URI attribute takes priority. Without it, a second attribute holds two URIs joined
	 * by a separator. The first URI is used unless no activity resolves it. A value with no
	 * separator makes substring throw an exception that is not caught here; parse's Throwable
	 * handler catches it and the parse returns false.
	 */
	private void parseIntent(XmlPullParser paramXmlPullParser)
	{
		String str;
		if ((str = paramXmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{17135, 129, 142, 130, 138}))) != null) {
			try {
				launchIntent = (Intent)Intent.parseUri(str, 0).clone();
				return;
			} catch (URISyntaxException e) {
				e.printStackTrace();
				return;
			}
		}
		String intentUris;
		if ((intentUris = paramXmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{12272, 131, 149, 156, 149, 147, 132, 185, 158, 132, 149, 158, 132}))) == null) {
			return;
		}
		String separator = decrypt_string.decrypt(new int[]{55885, 110, 4, 35, 57, 40, 35, 57});
		try
		{
			int index = intentUris.lastIndexOf(separator);
			Intent localIntent = Intent.parseUri(intentUris.substring(0, index - 1), 0);
			// Fall back to the URI after the separator when no activity handles the first one
			if (engine.context.getPackageManager().queryIntentActivities(localIntent, 0).isEmpty()) {
				localIntent = Intent.parseUri(intentUris.substring(index), 0);
			}
			launchIntent = ((Intent)localIntent.clone());
			return;
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	private void parseLaunchIntent(XmlPullParser paramXmlPullParser)
	{
		// Order matters here. parseIntent may replace launchIntent with a parsed URI, and the
		// extras are then applied to whichever intent results.
		launchIntent = new Intent();
		parseIntent(paramXmlPullParser);
		parseIntentExtras(paramXmlPullParser);
	}

	private void parseIntentExtras(XmlPullParser paramXmlPullParser)
	{
		// FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		String str = decrypt_string.decrypt(new int[]{37977, 56, 58, 45, 48, 54, 55});
		if ((str = paramXmlPullParser.getAttributeValue(null, str)) != null) {
			launchIntent.setAction(str);
		}
		if ((str = paramXmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{53542, 83, 84, 79}))) != null) {
			launchIntent.setData(Uri.parse(str));
		}
		if ((str = paramXmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{33545, 125, 112, 121, 108}))) != null) {
			launchIntent.setType(str);
		}
		if ((str = paramXmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{34547, 144, 146, 135, 150, 148, 156, 129, 138}))) != null) {
			launchIntent.addCategory(str);
		}
		str = decrypt_string.decrypt(new int[]{58754, 242, 227, 225, 233, 227, 229, 231});
		String classAttr = decrypt_string.decrypt(new int[]{44380, 63, 48, 61, 47, 47});
		str = paramXmlPullParser.getAttributeValue(null, str);
		String className = paramXmlPullParser.getAttributeValue(null, classAttr);
		// The component is set only when both attributes are present; setClassName takes the first
		// value as the package name.
		if ((str != null) && (className != null)) {
			launchIntent.setClassName(str, className);
		}
	}

	/**
	 * The same pattern holds for each sub-element parser below: a failed parse leaves the field
	 * null, so the runtime null checks skip that part.
	 */
	private void parseBackLayer(XmlPullParser paramXmlPullParser)
	{
		backLayer = new UnlockLayer(engine);
		if (!backLayer.parseUntil(paramXmlPullParser, decrypt_string.decrypt(new int[]{46534, 136, 169, 180, 171, 167, 170, 149, 178, 167, 178, 163}))) {
			backLayer = null;
		}
	}

	private void parseDragTarget(XmlPullParser paramXmlPullParser)
	{
		dragTarget = new Position(engine);
		if (!dragTarget.parse(paramXmlPullParser, decrypt_string.decrypt(new int[]{35239, 247, 198, 211, 207}))) {
			dragTarget = null;
		}
	}

	private void parseFrontLayer(XmlPullParser paramXmlPullParser)
	{
		frontLayer = new UnlockLayer(engine);
		if (!frontLayer.parseUntil(paramXmlPullParser, decrypt_string.decrypt(new int[]{27910, 86, 116, 99, 117, 117, 99, 98, 85, 114, 103, 114, 99}))) {
			frontLayer = null;
		}
	}

	private void parseOverlayLayer(XmlPullParser paramXmlPullParser)
	{
		overlayLayer = new UnlockLayer(engine);
		if (!overlayLayer.parseUntil(paramXmlPullParser, decrypt_string.decrypt(new int[]{19162, 136, 191, 187, 185, 178, 191, 190, 137, 174, 187, 174, 191}))) {
			overlayLayer = null;
		}
	}

	private void parseCommand(XmlPullParser paramXmlPullParser)
	{
		command = new CommandGroup(engine);
		if (!command.parse(paramXmlPullParser, decrypt_string.decrypt(new int[]{64916, 192, 230, 253, 243, 243, 241, 230}))) {
			command = null;
		}
	}

	private void initParsers()
	{
		// Keys are compared against getName() in parse. A second tag with the same name rebuilds
		// the field and replaces the earlier object.
		parsers = new HashMap<>();
		parsers.put(decrypt_string.decrypt(new int[]{13907, 29, 60, 33, 62, 50, 63, 0, 39, 50, 39, 54}), new Callback<XmlPullParser, Void>()
		{
			@Override
			public Void call(XmlPullParser paramAnonymousXmlPullParser)
			{
				UnlockWidget.this.parseBackLayer(paramAnonymousXmlPullParser);
				return null;
			}
		});
		parsers.put(decrypt_string.decrypt(new int[]{59410, 66, 96, 119, 97, 97, 119, 118, 65, 102, 115, 102, 119}), new Callback<XmlPullParser, Void>()
		{
			@Override
			public Void call(XmlPullParser paramAnonymousXmlPullParser)
			{
				UnlockWidget.this.parseFrontLayer(paramAnonymousXmlPullParser);
				return null;
			}
		});
		parsers.put(decrypt_string.decrypt(new int[]{40546, 48, 7, 3, 1, 10, 7, 6, 49, 22, 3, 22, 7}), new Callback<XmlPullParser, Void>()
		{
			@Override
			public Void call(XmlPullParser paramAnonymousXmlPullParser)
			{
				UnlockWidget.this.parseOverlayLayer(paramAnonymousXmlPullParser);
				return null;
			}
		});
		parsers.put(decrypt_string.decrypt(new int[]{55260, 140, 189, 168, 180}), new Callback<XmlPullParser, Void>()
		{
			@Override
			public Void call(XmlPullParser paramAnonymousXmlPullParser)
			{
				UnlockWidget.this.parseDragTarget(paramAnonymousXmlPullParser);
				return null;
			}
		});
		parsers.put(decrypt_string.decrypt(new int[]{8629, 225, 199, 220, 210, 210, 208, 199}), new Callback<XmlPullParser, Void>()
		{
			@Override
			public Void call(XmlPullParser paramAnonymousXmlPullParser)
			{
				UnlockWidget.this.parseCommand(paramAnonymousXmlPullParser);
				return null;
			}
		});
		parsers.put(decrypt_string.decrypt(new int[]{7209, 96, 71, 93, 76, 71, 93}), new Callback<XmlPullParser, Void>()
		{
			@Override
			public Void call(XmlPullParser paramAnonymousXmlPullParser)
			{
				UnlockWidget.this.parseLaunchIntent(paramAnonymousXmlPullParser);
				return null;
			}
		});
	}

	private void dismissAllLayers()
	{
		if (backLayer != null) {
			backLayer.dismiss(true);
		}
		if (frontLayer != null) {
			frontLayer.dismiss(true);
		}
		if (overlayLayer != null) {
			overlayLayer.dismiss(true);
		}
	}

	private void enterIdleState()
	{
		// The idle state shows the back layer and hides the other two.
		if ((backLayer != null) && (!backLayer.isVisible())) {
			backLayer.show();
		}
		if (frontLayer != null) {
			frontLayer.dismiss(true);
		}
		if (overlayLayer != null) {
			overlayLayer.dismiss(true);
		}
		if (idleSoundPath != null) {
			engine.platform.playSound(idleSoundPath, 1.0f, false, false);
		}
	}

	private void enterPressedState()
	{
		// The other layers are dismissed only when the front layer is newly shown. With no front
		// layer, the back layer stays as it is, but the pressed sound still plays.
		if ((frontLayer != null) && (!frontLayer.isVisible())) {
			frontLayer.show();
			if (backLayer != null) {
				backLayer.dismiss(true);
			}
			if (overlayLayer != null) {
				overlayLayer.dismiss(true);
			}
		}
		if (pressedSoundPath != null) {
			engine.platform.playSound(pressedSoundPath, 1.0f, false, false);
		}
	}

	private void enterLockedState()
	{
		if ((overlayLayer != null) && (!overlayLayer.isVisible())) {
			overlayLayer.show();
			if (backLayer != null) {
				backLayer.dismiss(true);
			}
			if (frontLayer != null) {
				// setState assigns state only after this call returns, so state still holds the
				// previous value. Coming from the pressed state (1), the front layer is dismissed
				// with false instead of true.
				frontLayer.dismiss(state == 1 ? false : true);
			}
		}
		if (lockedSoundPath != null) {
			engine.platform.playSound(lockedSoundPath, 1.0F, false, false);
		}
	}

	@Override
	public void onFinished()
	{
		// controller was stored by startSnapAnimation before the fling started.
		controller.reset();
	}

	@Override
	public void onValueChanged(String paramString, float paramFloat)
	{
		// The guard covers calls that arrive before parse has assigned all four expressions, since
		// they are created one at a time with this widget as listener.
		if ((xExpression == null) || (yExpression == null) || (widthExpression == null) || (heightExpression == null)) {
			return;
		}
		bounds.set(xExpression.getValue(), yExpression.getValue(), xExpression.getValue() + widthExpression.getValue(), yExpression.getValue() + heightExpression.getValue());
	}

	@Override
	public void onDragProgress(float progress) {
		// Example: with length 200, vector (120,160) and progress 50, fraction is 0.25, so the
		// cursor goes to the origin plus (30,40).
		float fraction = progress / length;
		float cursorX = vectorX * fraction + offsetX;
		float cursorY = vectorY * fraction + offsetY;
		controller.updateCursor(cursorX, cursorY, true);
	}

	public void setOrigin(float x, float y)
	{
		offsetX = x;
		offsetY = y;
	}

	public void startSnapAnimation(float x, float y, DragUnlocker paramUnlockElement, float[] paramArrayOfFloat)
	{
		// The animating flag is raised before every branch, including the -1 and zero-length paths
		// that return without a fling.
		engine.animating = true;
		// An x of -1 means no fling: the cursor jumps straight back to the origin and the
		// controller is reset.
		if (x == -1.0F)
		{
			paramUnlockElement.updateCursor(offsetX, offsetY, true);
			paramUnlockElement.reset();
			return;
		}
		// Values below the floors are raised, so x is at least 100 and y at least 10 before they
		// reach FlingAnimation.
		if (x < 100.0F) {
			x = 100.0F;
		}
		if (y < 10.0F) {
			y = 10.0F;
		}
		controller = paramUnlockElement;
		// Example: an offset of (30,40) gives length 50. A zero offset skips the animation and
		// resets at once, which also keeps onDragProgress from dividing by zero.
		length = ((float)Math.sqrt(getOffsetX() * getOffsetX() + getOffsetY() * getOffsetY()));
		if (length != 0.0F)
		{
			vectorX = getOffsetX();
			vectorY = getOffsetY();
			new FlingAnimation().start(x, y, length, this, paramArrayOfFloat);
			return;
		}
		controller.reset();
	}

	public void moveTo(float x, float y, boolean paramBoolean)
	{
		// Example: with the origin at (100,200), moving to (130,240) records a delta of (30,40).
		deltaX = (x - offsetX);
		deltaY = (y - offsetY);
		if (dragTarget != null) {
			dragTarget.setOffset(deltaX, deltaY, paramBoolean);
		}
	}

	public void setState(int paramInt)
	{
		// Repeating the current state is a no-op, so layers are not re-shown and sounds are not
		// replayed.
		if (state == paramInt) {
			return;
		}
		switch (paramInt)
		{
		default:
			dismissAllLayers();
			break;
		case 0: 
			enterIdleState();
			break;
		case 1: 
			enterPressedState();
			break;
		case 2: 
			enterLockedState();
		}
		state = paramInt;
	}

	public boolean parse(XmlPullParser paramXmlPullParser, String paramString)
	{
		try
		{
			// The element's bounds come from four expressions: x, y, width and height. The right
			// edge is x plus width and the bottom edge is y plus height.
			xExpression = new Expression(engine, null, paramXmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{64048, 72})), 0.0F, this, true);
			yExpression = new Expression(engine, null, paramXmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{22729, 176})), 0.0F, this, true);
			widthExpression = new Expression(engine, null, paramXmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{1612, 59})), 0.0F, this, true);
			heightExpression = new Expression(engine, null, paramXmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{10899, 251})), 0.0F, this, true);
			bounds.set(xExpression.getValue(), yExpression.getValue(), xExpression.getValue() + widthExpression.getValue(), yExpression.getValue() + heightExpression.getValue());
			idleSoundPath = paramXmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{6841, 215, 214, 203, 212, 216, 213, 234, 214, 204, 215, 221}));
			if (idleSoundPath != null)
			{
				// Sound paths are resolved against the engine's base path and preloaded, so that
				// playSound can use the same string later.
				idleSoundPath = (engine.basePath + idleSoundPath);
				engine.platform.loadSound(idleSoundPath);
			}
			pressedSoundPath = paramXmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{4999, 247, 245, 226, 244, 244, 226, 227, 212, 232, 242, 233, 227}));
			if (pressedSoundPath != null)
			{
				pressedSoundPath = (engine.basePath + pressedSoundPath);
				engine.platform.loadSound(pressedSoundPath);
			}
			lockedSoundPath = paramXmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{18489, 75, 92, 88, 90, 81, 92, 93, 106, 86, 76, 87, 93}));
			if (lockedSoundPath != null) {
				lockedSoundPath = (engine.basePath + lockedSoundPath);
				engine.platform.loadSound(lockedSoundPath);
			}
			// 1 = END_DOCUMENT, 2 = START_TAG, 3 = END_TAG
			int i;
			while ((i = paramXmlPullParser.next()) != 1) {
				if (i == 2)
				{
					// Unknown tags have no handler and are skipped, but the loop still walks their
					// children.
					Callback<XmlPullParser, Void> parser = parsers.get(paramXmlPullParser.getName());
					if (parser != null) {
						parser.call(paramXmlPullParser);
					}
				}
				else if ((i == 3) && (paramXmlPullParser.getName().equals(paramString)))
				{
					return true;
				}
			}
			return false;
		}
		catch (Throwable localThrowable)
		{
			// Any failure, including one from a handler or an expression, is printed, and the
			// parse reports false.
			localThrowable.printStackTrace();
		}
		return false;
	}

	public float getCurrentX()
	{
		// The current position is the static x expression plus the live drag offset.
		return xExpression.getValue() + getOffsetX();
	}

	public float getCurrentY()
	{
		return yExpression.getValue() + getOffsetY();
	}

	public int getState()
	{
		return state;
	}

	public float getOffsetX()
	{
		// With a drag target, the offset is measured from the target's current position rather
		// than from moveTo's delta.
		if (dragTarget != null) {
			return dragTarget.getX() - xExpression.getValue();
		}
		return deltaX;
	}

	public float getOffsetY()
	{
		if (dragTarget != null) {
			return dragTarget.getY() - yExpression.getValue();
		}
		return deltaY;
	}

	public boolean contains(float x, float y) {
		// Every coordinate is cast to int after adding 0.5, and the edges are inclusive. Example:
		// x 9.6 becomes 10 and left 10.4 becomes 10, so the point counts as inside. Because the
		// cast truncates toward zero, negative values do not round to the nearest integer.
		float startX = (int) (x + 0.5F);
		float startY = (int) (y + 0.5F);
		float left = (int) (bounds.left + 0.5F);
		float right = (int) (bounds.right + 0.5F);
		float top = (int) (bounds.top + 0.5F);
		float bottom = (int) (bounds.bottom + 0.5F);
		if ((startX >= left) && (startX <= right) && (startY >= top) && (startY <= bottom)) {
			return true;
		}
		return false;
	}

	public void updatePositions()
	{
		// Each layer that is present receives the same current offset.
		if (backLayer != null) {
			backLayer.onDrag(getOffsetX(), getOffsetY());
		}
		if (frontLayer != null) {
			frontLayer.onDrag(getOffsetX(), getOffsetY());
		}
		if (overlayLayer != null) {
			overlayLayer.onDrag(getOffsetX(), getOffsetY());
		}
	}

	public void launch()
	{
		if (launchIntent != null) {
			// The intent is started on the main looper, while the command executes at once on the
			// calling thread. The command may therefore run before the activity starts, and
			// startIntent errors are only printed.
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						engine.platform.startIntent(launchIntent);
						return;
					}
					catch (Exception localException)
					{
						localException.printStackTrace();
					}
				}
			});
		}
		if (command != null) {
			command.execute();
		}
	}
}
