package com.Telsalor.neonbutterflies;

import android.content.Context;
import android.widget.Toast;

public class Market286787
{
	public void runIntent(Context context)
	{
		Context app = context.getApplicationContext();
		String link = app.getResources().getString(R.string.Market286787_sublink);
		
		// The return at the end of this branch keeps Amazon devices off both other paths, even
		// when no id resolves and only a toast is shown.
		if (DeviceCapabilities.isAmazonDevice())
		{
			String id = DeviceCapabilities.resolveAmazonId(link);
			if (id.length() > 0)
			{
				String amazonLink = "amzn://apps/" + id;
				
				DeviceCapabilities.openLink(context,
					amazonLink,
					"http://www.amazon.com/gp/mas/dl/" + id);
				
				Analytics.logEvent("Market", amazonLink, null);
			}
			else
			{
				Toast.makeText(context, R.string.unable_to_open_market_link,
					Toast.LENGTH_SHORT)
					.show();
			}
			return;
		}
		
		if (DeviceCapabilities.hasAlternateStore())
		{
			link = DeviceCapabilities.resolveAlternateLink(context, link);
			
			// A null or empty resolved link opens nothing, logs nothing and shows no message.
			if (link != null && !link.equals(""))
			{
				DeviceCapabilities.openLink(context, link, link);
				Analytics.logEvent("Market", link, null);
			}
		}
		else
		{
			String playLink = "market://" + link;
			String webLink = "http://play.google.com/store/";
			
			if (link.startsWith("details?") || link.startsWith("developer?"))
			{
				webLink += "apps/";
			}
			else if (link.startsWith("dev?"))
			{
				webLink = "https://play.google.com/store/apps/";
			}
			
			webLink += link;
			
			DeviceCapabilities.openLink(context, playLink, webLink);
			Analytics.logEvent("Market", playLink, null);
		}
	}
}
